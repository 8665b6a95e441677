/*
 * Picks a random background color from four gameplay colors. The colors are resolved once, when
 * the generator is constructed.
 */
package com.melrilio.scenes.android.visual;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;

import com.melrilio.scenes.android.R;

import java.util.ArrayList;

public class ColorGenerator {
    private Context mContext;
    private ArrayList<Integer> mBackgroundColors;

    public ColorGenerator(Context context) {
        mContext = context;
        mBackgroundColors = loadColors();
    }

    private ArrayList<Integer> loadColors() {
        ArrayList<Integer> backgroundColors = new ArrayList<>();
        // A null theme means the colors are resolved without any theme attributes.
        backgroundColors.add(ResourcesCompat.getColor(mContext.getResources(), R.color.colorGamePlayBlue, null));
        backgroundColors.add(ResourcesCompat.getColor(mContext.getResources(), R.color.colorGamePlayGreen, null));
        backgroundColors.add(ResourcesCompat.getColor(mContext.getResources(), R.color.colorGamePlayOrange, null));
        backgroundColors.add(ResourcesCompat.getColor(mContext.getResources(), R.color.colorGamePlayYellow, null));
        return backgroundColors;
    }

    public int randomColor() {
        // Math.random() lies in [0,1). Multiplied by the size of 4, it falls in [0,4) and
        // truncates to an index from 0 to 3; for example, 0.62 × 4 = 2.48 gives 2, the orange
        // entry. Each color is equally likely.
        return mBackgroundColors.get((int) (Math.random() * mBackgroundColors.size()));
    }
}
