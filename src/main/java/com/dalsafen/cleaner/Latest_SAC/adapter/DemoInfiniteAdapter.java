/*
 * Pager adapter that creates one page per AppModel_Cpu, each page an inflated layout showing that
 * app's image. instantiateItem adds the page to the container and returns the view itself as the
 * page key. That is why isViewFromObject compares by identity and destroyItem removes that same
 * object. The page count follows the list size.
 */
package com.dalsafen.cleaner.Latest_SAC.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.dalsafen.cleaner.Latest_SAC.AppModel_Cpu;
import com.dalsafen.cleaner.R;

import java.util.List;

public class DemoInfiniteAdapter extends PagerAdapter {

    Context context;
    List<AppModel_Cpu> appModel_cpuList;

    public DemoInfiniteAdapter(Context context, List<AppModel_Cpu> appModel_cpuList, boolean b) {
        this.context = context;
        this.appModel_cpuList = appModel_cpuList;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // attachToRoot is false, so inflate returns the page root itself, which is then added to
        // the container exactly once below.
        ViewGroup layout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.loopitem_pager, container, false);

        ImageView imageView = (ImageView) layout.findViewById(R.id.img_app);
        TextView textView = (TextView) layout.findViewById(R.id.tv_app_name);

        imageView.setImageDrawable(appModel_cpuList.get(position).getApp_image());

        container.addView(layout);

        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view that instantiateItem returned for this position.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return appModel_cpuList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
