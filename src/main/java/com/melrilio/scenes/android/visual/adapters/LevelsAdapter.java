/*
 * Supplies a grid with one cell per level, showing the level's one-based number on a background
 * chosen from its state. The state depends on whether the level is the current one, whether it is
 * completed, and whether a LevelTraversal built from the same list and current level reports it as
 * available. getItem returns null and getItemId returns 0 for every position, so the grid works by
 * position alone.
 */
package com.melrilio.scenes.android.visual.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrilio.scenes.android.R;
import com.melrilio.scenes.android.gameplay.LevelTraversal;
import com.melrilio.scenes.android.models.Level;

import java.util.ArrayList;

public class LevelsAdapter extends BaseAdapter {
    private final LevelTraversal mLevelTraversal;
    private final ArrayList<Level> mLevels;
    private final Level mCurrentLevel;
    private final Context mContext;

    public LevelsAdapter(Context context, ArrayList<Level> levels, Level currentLevel) {
        mLevels = levels;
        mCurrentLevel = currentLevel;
        mContext = context;
        // Consulted only to decide whether a level that is neither current nor completed gets the
        // unavailable background.
        mLevelTraversal = new LevelTraversal(levels, currentLevel);
    }

    @Override
    public int getCount() {
        return mLevels.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell keeps nothing from its previous level, because both its background and
        // its text are set again below.
        if(convertView == null) {
            // Inflated with a null parent, so the layout parameters of the layout's root are not
            // resolved against the grid.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.level_grid_view, null);
        }
        Level level = mLevels.get(position);
        TextView levelNumberTextView = convertView.findViewById(R.id.level_grid_view_item_textView);
        levelNumberTextView.setBackground(getBackground(level));
        levelNumberTextView.setText(Integer.toString(level.getIncrementedId()));
        return convertView;
    }

    /**
     * The order of checks sets the priority: completed and current, then current, then completed,
     * then unavailable, and otherwise normal. For example, a completed level that is not current
     * gets the completed background even if the traversal calls it unavailable, because that check
     * is never reached. Levels are matched to the current one by id, not by object identity.
     */
    private Drawable getBackground(Level level) {
        Drawable background = mContext.getResources().getDrawable(R.drawable.level_bg_normal);
        if (level.getId() == mCurrentLevel.getId() && level.getCompleted()) {
            background  = mContext.getResources().getDrawable(R.drawable.level_bg_completed_current);
        } else if (level.getId() == mCurrentLevel.getId())  {
            background = mContext.getResources().getDrawable(R.drawable.level_bg_current);
        } else if (level.getCompleted()) {
            background = mContext.getResources().getDrawable(R.drawable.level_bg_completed);
        } else if(!mLevelTraversal.levelAvailable(level)) {
            background = mContext.getResources().getDrawable(R.drawable.level_bg_unavailable);
        }
        return background;
    }
}
