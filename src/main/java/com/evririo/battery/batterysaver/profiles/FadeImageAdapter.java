/*
 * Binds AppIcon items to grid cells. The root of rowLayout must be an ImageView, since getView
 * casts it. The fading flag is fixed at construction, so showing the same apps with or without the
 * fade needs a new adapter.
 */
package com.evririo.battery.batterysaver.profiles;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.evririo.battery.batterysaver.R;

import java.util.ArrayList;

/**
 * Grid adapter of the optimize screen. Each cell (an ImageView row layout) shows one app's icon;
 * with fading on, every icon plays R.anim.fade_out, as before the apps are stopped.
 */
public class FadeImageAdapter extends ArrayAdapter<AppIcon> {
    private final int rowLayout;
    private final boolean fading;

    public FadeImageAdapter(Context context, int rowLayout, ArrayList<AppIcon> apps, boolean fading) {
        super(context, rowLayout, apps);
        this.rowLayout = rowLayout;
        this.fading = fading;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is. Only its drawable changes, so any view state other
        // than the image stays from its last use.
        ImageView cell = (ImageView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(rowLayout, parent, false));
        cell.setImageDrawable(getItem(position).icon);
        if (fading) {
            // The fade starts every time a cell is bound, so scrolling or notifyDataSetChanged
            // plays it again on the cells shown.
            cell.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_out));
        }
        return cell;
    }
}
