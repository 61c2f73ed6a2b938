/*
 * Backs a grid of image thumbnails whose selection state lives in the selection flag of each
 * ImageItem, and opens a full-screen, swipeable preview of the same list in a Dialog. getView
 * binds each cell, loads its thumbnail with Glide and attaches tap and long-press listeners to the
 * cell's checkbox. A tap while no item is selected opens the preview; otherwise a tap or a long
 * press toggles that item. After a toggle the adapter recounts the selected items and their total
 * size into SelectedItem and SelectedItemSize, updates the select-all box, rewrites the delete and
 * backup labels, and tells ic whether exactly one item is checked. In the preview, the nested
 * MyViewPagerAdapter shows the pages, pageViewerPosition follows the visible page, and delete taps
 * are passed to the ItemClickListener with that position.
 */
package com.android.systemoptimizer.setcontent;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.systemoptimizer.global.GlobalMethods;
import com.android.systemoptimizer.wrapper.ImageItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalsafen.cleaner.R;
import com.dalsafen.cleaner.photo.ICallback;
import com.dalsafen.cleaner.photo.ItemClickListener;
import com.dalsafen.parsing.ImageDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class ImageGridAdaptor extends BaseAdapter implements View.OnClickListener {

    private LayoutInflater mInflater;
    Context cntx;
    /**
     * Total of the size field over all selected items, rebuilt from zero by getCheckedItemCount
     * and shown through GlobalMethods.readableFileSize in the two labels.
     */
    private long SelectedItemSize = 0;
    /**
     * Number of selected items, rebuilt from zero by getCheckedItemCount, so it is current only
     * after that method has run.
     */
    public long SelectedItem = 0;
    /**
     * Thumbnail dimensions; the constructor replaces these defaults based on the core count.
     */
    private int width = 150;
    private int height = 150;
    private int ram;
    /**
     * Held by reference, so the selection flags set here change the caller's ImageItem objects,
     * and changes the caller makes to the list show up here.
     */
    public ArrayList<ImageItem> images = new ArrayList<ImageItem>();
    TextView delete_text;
    TextView backuptext;
    /**
     * Static, so every instance shares it; holds the adapter positions of selected items as
     * Integer values, and every constructor call empties it.
     */
    public static ArrayList<Integer> positionSingleSelectForInfo = new ArrayList<>();
    /**
     * Replaced each time a preview opens and cleared when it closes; onClick notifies whichever
     * adapter was created last.
     */
    public static MyViewPagerAdapter myViewPagerAdapter;
    CheckBox selectall;
    boolean isLongPress;

    FragmentManager fm;

    private ItemClickListener clickListener;
    private ViewPager viewPager;
    private TextView lblCount, lblFileName, lblFileSize, lblPath, lblLastModifiedDate;
    private ImageButton imgBtnBack;
    private ImageView imageViewDelete;
    private ImageView imageViewShare;
    /**
     * Index of the preview page last reported by the pager's scroll callback; the share button and
     * the delete handler both read it.
     */
    public int pageViewerPosition;

    public ImageGridAdaptor() {
    }

    public ImageGridAdaptor(Context c, ArrayList<ImageItem> listDirectory,
                            CheckBox selectall, TextView deletenow, TextView backupfilesize, FragmentManager fm, ItemClickListener clickLister,
                            ICallback ic) {
        // The inflater is obtained once here and reused for every grid cell and for the preview
        // layout.
        mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        cntx = c;
        images = listDirectory;
        this.selectall = selectall;
        this.delete_text = deletenow;
        this.backuptext = backupfilesize;
        this.fm = fm;
        this.clickListener = clickLister;
        this.ic = ic;
        // Emptied before any selection happens, because the list is static and may still hold
        // positions recorded by an earlier adapter.
        positionSingleSelectForInfo.clear();

        // ram takes the CPU core count; two or fewer cores give 150x150, anything more gives
        // 200x200 (for example, 8 cores gives 200).
        ram = GlobalMethods.nTotalCpuCores;


        if (ram <= 2) {
            width = 150;
            height = 150;
        } else {
            width = 200;
            height = 200;
        }

        //call method to unselect all the items
        UnselectAll();
    }

    public int getCount() {
        return images.size();
    }

    /**
     * Returns the position itself, boxed as an Integer, not the ImageItem at that position.
     */
    public Object getItem(int arg0) {

        return arg0;
    }

    public long getItemId(int arg0) {

        return arg0;
    }

    /**
     * Feeds the preview's ViewPager one full-screen page per ImageItem. showSlideImage builds it
     * over the same list the grid uses, so it follows later changes to that list.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private ArrayList<ImageItem> images;
        private LayoutInflater layoutInflater;
        private Context mContext;
        private int width = 400;
        private int height = 400;
        private ImageDownloader downloader;

        public MyViewPagerAdapter(Context context, ArrayList<ImageItem> imageItems) {
            mContext = context;
            this.images = imageItems;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page inflates its own preview layout; the image is loaded only when the file
            // still exists on disk, and otherwise the page keeps the image view as inflated.
            layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.image_fullscreen_preview, container, false);

            ImageView imageViewPreview = view.findViewById(R.id.image_preview);

            File file = new File(images.get(position).filePath);
            if (file.exists()) {
                // A fresh downloader is created for each page, replacing the one stored for the
                // previous page.
                downloader = new ImageDownloader();
                downloader.download(mContext,images.get(position).filePath, imageViewPreview, true);
            }

            // The view is attached before it is returned, because the ViewPager uses the returned
            // object as the page key and isViewFromObject matches it by identity.
            container.addView(view);

            return view;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE marks every page as stale, so notifyDataSetChanged destroys
            // and rebuilds all pages from the current list; this keeps pages correct after an item
            // is removed and the later positions shift down.
            return POSITION_NONE;
        }
    }

    /**
     * Receives true when exactly one item is selected after a toggle, and false for zero or
     * several.
     */
    ICallback ic;

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // This is the usual holder pattern: a new cell is inflated and tagged with its holder, and
        // a recycled cell reuses the holder stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.galleryitem, null);
            holder.imageview = convertView.findViewById(R.id.thumbImage);
            holder.checkbox = convertView.findViewById(R.id.itemCheckBox);
            convertView.setTag(holder);

            Animation animationSlideIn = AnimationUtils.loadAnimation(cntx, R.anim.push_left_in);
            // The slide-in animation runs only for newly inflated cells, not for recycled ones.
            convertView.startAnimation(animationSlideIn);

        } else {
            holder = (ViewHolder) convertView.getTag();
            // An empty list on a recycled cell closes the hosting screen; the cast sits inside the
            // try, so a Context that is not an Activity only logs the exception.
            try {
                if (images.size() < 1) {
                    ((Activity) cntx).finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The position is stored as the view id, because the listeners read cb.getId() as the
        // index into images; this replaces any id the layout gave these views.
        holder.checkbox.setId(position);
        holder.imageview.setId(position);
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This recount runs before any branch, so SelectedItem and SelectedItemSize always
                // match the current flags, even on the path that only opens the preview.
                if (getCheckedItemCount(images) == images.size()) {
                    selectall.setChecked(true);
                } else {
                    selectall.setChecked(false);
                }

                // When no item is selected, a tap opens the preview instead of selecting the item.
                // The else branch below does the same, so a tap with zero selected always opens
                // the preview.
                if (!isLongPress) {
                    if (getCheckedCount(images) == 0) {

                        showSlideImage(position, cntx, images);

                        holder.checkbox.setBackground(null);
                        return;
                    }
                }


                if (getCheckedCount(images) != 0) {

                    holder.checkbox.setBackground(cntx.getResources().getDrawable(R.drawable.check_box));

                    CheckBox cb = (CheckBox) v;
                    int id = cb.getId();
                    // Toggles the model flag first; the checkbox state is then set to match it
                    // explicitly rather than left to the widget's own click toggle.
                    if (images.get(id).selection) {

                        cb.setChecked(false);
                        images.get(id).selection = false;
                        if (positionSingleSelectForInfo.contains(position)) {
                            // Integer.valueOf makes this call remove(Object), which removes the
                            // value; a plain int would call remove(int) and remove whatever entry
                            // sits at that index.
                            positionSingleSelectForInfo.remove(Integer.valueOf(position));
                        }

                    } else {

                        cb.setChecked(true);
                        images.get(id).selection = true;
                        positionSingleSelectForInfo.add(Integer.valueOf(position));
                    }

                    // The count is taken again after the toggle, so the select-all box and the
                    // labels below reflect the new selection.
                    if (getCheckedItemCount(images) == images.size()) {
                        selectall.setChecked(true);
                    } else {
                        selectall.setChecked(false);
                    }

                    // A count of 0 or 1 uses the single-file string and anything above uses the
                    // plural one. Both templates have their two markers swapped for %s and filled
                    // with the count and the readable size. For example, 3 items totalling 3145728
                    // bytes fill the plural string with "3" and readableFileSize(3145728).
                    if (SelectedItem <= 1) {
                        delete_text.setText(
                                String
                                        .format(cntx.getResources().getString(R.string.deletenow_singlefile)
                                                        .replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE", "%s")
                                                        .replace("SELECTED_FILELENGTH_DO_NOT_TRANSLATE", "%s"),
                                                SelectedItem + "", GlobalMethods.readableFileSize(SelectedItemSize)));
                        backuptext.setText(
                                String
                                        .format(cntx.getResources().getString(R.string.deletenow_singlefile)
                                                        .replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE", "%s")
                                                        .replace("SELECTED_FILELENGTH_DO_NOT_TRANSLATE", "%s"),
                                                SelectedItem + "", GlobalMethods.readableFileSize(SelectedItemSize)));
                    } else {
                        delete_text.setText(
                                String
                                        .format(cntx.getResources().getString(R.string.deletenow)
                                                        .replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE", "%s")
                                                        .replace("SELECTED_FILELENGTH_DO_NOT_TRANSLATE", "%s"),
                                                SelectedItem + "", GlobalMethods.readableFileSize(SelectedItemSize)));
                        backuptext.setText(
                                String
                                        .format(cntx.getResources().getString(R.string.deletenow)
                                                        .replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE", "%s")
                                                        .replace("SELECTED_FILELENGTH_DO_NOT_TRANSLATE", "%s"),
                                                SelectedItem + "", GlobalMethods.readableFileSize(SelectedItemSize)));
                    }

                    // Compares the recomputed count with exactly 1, so moving from one selected
                    // item to two sends false.
                    if (getCheckedCount(images) == 1) {
                        ic.callback(true);
                    } else {
                        ic.callback(false);
                    }
                } else {
                    // Reached when nothing is selected, which on this path means isLongPress is
                    // true; like the branch above, it opens the preview.
                    showSlideImage(position, cntx, images);
                    holder.checkbox.setBackground(null);
                }
            }
        });

        // A long press toggles the item whatever the current count, which is how selection starts
        // when nothing is selected. Returning true consumes the event, so no tap follows it.
        holder.checkbox.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                isLongPress = true;


                holder.checkbox.setBackground(cntx.getResources().getDrawable(R.drawable.check_box));

                CheckBox cb = (CheckBox) v;
                int id = cb.getId();
                if (images.get(id).selection) {

                    cb.setChecked(false);
                    images.get(id).selection = false;
                    // Removal by value; if the position is not in the list, nothing changes.
                    positionSingleSelectForInfo.remove(Integer.valueOf(position));

                } else {

                    cb.setChecked(true);
                    images.get(id).selection = true;
                    // The contains check keeps the position from being added twice.
                    if (!positionSingleSelectForInfo.contains(position)) {
                        positionSingleSelectForInfo.add(Integer.valueOf(position));
                    }

                }

                // This follows the same sequence as the tap path: recount, sync the select-all
                // box, rewrite both labels, then report to ic.
                if (getCheckedItemCount(images) == images.size()) {
                    selectall.setChecked(true);
                } else {
                    selectall.setChecked(false);
                }

                if (SelectedItem <= 1) {
                    delete_text.setText(
                            String.format(
                                    cntx.getResources().getString(R.string.deletenow_singlefile)
                                            .replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE", "%s")
                                            .replace("SELECTED_FILELENGTH_DO_NOT_TRANSLATE", "%s"),
                                    SelectedItem + "", GlobalMethods.readableFileSize(SelectedItemSize)));
                    backuptext.setText(
                            String.format(
                                    cntx.getResources().getString(R.string.deletenow_singlefile)
                                            .replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE", "%s")
                                            .replace("SELECTED_FILELENGTH_DO_NOT_TRANSLATE", "%s"),
                                    SelectedItem + "", GlobalMethods.readableFileSize(SelectedItemSize)));
                } else {
                    delete_text.setText(
                            String.format(cntx.getResources().getString(R.string.deletenow)
                                            .replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE", "%s")
                                            .replace("SELECTED_FILELENGTH_DO_NOT_TRANSLATE", "%s"),
                                    SelectedItem + "", GlobalMethods.readableFileSize(SelectedItemSize)));
                    backuptext.setText(
                            String.format(cntx.getResources().getString(R.string.deletenow)
                                            .replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE", "%s")
                                            .replace("SELECTED_FILELENGTH_DO_NOT_TRANSLATE", "%s"),
                                    SelectedItem + "", GlobalMethods.readableFileSize(SelectedItemSize)));
                }

                if (getCheckedCount(images) == 1) {
                    ic.callback(true);
                } else {
                    ic.callback(false);
                }

                return true;
            }
        });


        GlobalMethods.System_out_println("ASO position = " + position);
        GlobalMethods.System_out_println("ASO  File path = " + images.get(position).filePath);

        try {
            // The thumbnail is requested at 0.6 of the target size with full disk caching; if
            // building the request throws, the cell shows the generic image_file drawable instead.
            Glide.with(cntx).load(images.get(position).filePath).sizeMultiplier(0.6f).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageview);
        } catch (Exception e) {
            holder.imageview.setImageResource(R.drawable.image_file);
        }

        // Recycled cells carry the checked state of whatever item they showed before, so both the
        // check and the background are reset from this item's flag.
        holder.checkbox.setChecked(images.get(position).selection);

        if (images.get(position).selection) {
            holder.checkbox.setBackground(cntx.getResources().getDrawable(R.drawable.check_box));
        } else {
            holder.checkbox.setBackground(null);
        }

        holder.id = position;

        return convertView;
    }

    /**
     * Counts the selected items without touching any field, unlike getCheckedItemCount.
     */
    public int getCheckedCount(ArrayList<ImageItem> listArray) {
        int count = 0;

        for (int i = 0; i < listArray.size(); i++) {
            if (listArray.get(i).selection) {
                count++;
            }
        }
        return count;
    }

    /**
     * Zeroes both fields and then sums over the list. For example, with items of sizes 100, 250
     * and 400 where the first two are selected, SelectedItem becomes 2 and SelectedItemSize
     * becomes 350.
     */
    private long getCheckedItemCount(ArrayList<ImageItem> listArray) {
        SelectedItem = 0;
        SelectedItemSize = 0;
        for (int i = 0; i < listArray.size(); i++) {
            if (listArray.get(i).selection) {
                SelectedItem += 1;
                SelectedItemSize += listArray.get(i).size;
            }
        }
        return SelectedItem;
    }

    /**
     * Writes only the model flags; no view is refreshed here.
     */
    private void UnselectAll() {
        for (int i = 0; i < images.size(); i++) {
            images.get(i).selection = false;
        }
    }


    class ViewHolder {
        ImageView imageview;
        CheckBox checkbox;
        int id;
    }

    /**
     * Builds a new dialog on every call and stores its views in the adapter's fields, so the page
     * listener, displayMetaInfo and onClick act on the most recently opened preview. Any exception
     * while building it is printed and no dialog is shown.
     */
    private void showSlideImage(int mPosition, Context mContext, ArrayList<ImageItem> images) {
        try {

            View view = mInflater.inflate(R.layout.activity_slide_show, null);

            RelativeLayout rl = view.findViewById(R.id.rl);
            viewPager = view.findViewById(R.id.viewpager);
            lblCount = view.findViewById(R.id.title);
            lblFileName = view.findViewById(R.id.file_name);
            lblFileSize = view.findViewById(R.id.file_size);
            lblPath = view.findViewById(R.id.file_path);
            imgBtnBack = view.findViewById(R.id.img_btn_back);
            lblLastModifiedDate = view.findViewById(R.id.file_last_modified);

            imageViewDelete = view.findViewById(R.id.image_view_delete);
            imageViewShare = view.findViewById(R.id.image_view_share);

            final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Light);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    // Clearing the static adapter on close means a later delete click has no pager
                    // to refresh.
                    myViewPagerAdapter = null;
                }
            });

            rl.setBackgroundColor(mContext.getResources().getColor(R.color.header_color));

            // This receives the same list the grid uses, so items the delete listener removes from
            // the list disappear from the pager once it is notified.
            myViewPagerAdapter = new MyViewPagerAdapter(mContext, images);

            viewPager.setAdapter(myViewPagerAdapter);
            viewPager.addOnPageChangeListener(viewPagerPageChangeListener);

            // Jumps straight to the tapped item without animation and fills the labels directly.
            // pageViewerPosition itself changes only through onPageScrolled.
            setCurrentItem(mPosition);

            // The delete button is routed to this adapter's onClick, which passes the current page
            // to the ItemClickListener.
            imageViewDelete.setOnClickListener(this);

            imgBtnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            imageViewShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
                    intent.setType("image/jpeg");
                    // The content URI comes from the FileProvider with authority packageName +
                    // ".provider" for the file at pageViewerPosition. The MIME type is set to
                    // image/jpeg whatever the file is.
                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(cntx, cntx.getPackageName() + ".provider", new File(images.get(pageViewerPosition).filePath)));
                    mContext.startActivity(intent);
                }
            });

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only onPageScrolled does anything here. Its position is the page whose left edge is on
     * screen, so while dragging forward it still reports the current page until the next one
     * settles.
     */
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) { }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            pageViewerPosition = position;
            displayMetaInfo(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) { }
    };

    private void setCurrentItem(int position) {
        viewPager.setCurrentItem(position, false);
        displayMetaInfo(position);
    }

    private void displayMetaInfo(int position) {
        // Shows a 1-based counter: position 0 in a list of 5 reads "1 of 5".
        lblCount.setText((position + 1) + " of " + images.size());

        ImageItem image = images.get(position);

        File file = new File(image.filePath);

        // File.lastModified returns 0 when the file is missing, so such an item shows the epoch as
        // its date.
        Date lastModified = new Date(file.lastModified());

        // updating image name
        lblFileName.setText(Html.fromHtml("<font color=#ff7800><b>" +
                cntx.getResources().getString(R.string.filename) + "</font></b> <font color=#535353>" +
                image.filePath.substring(image.filePath.lastIndexOf("/") + 1) + "</font>"));

        // updating path
        lblPath.setText(Html.fromHtml("<font color=#ff7800><b>" +
                cntx.getResources().getString(R.string.filepath) + "</font></b> <font color=#535353>" +
                image.filePath + "</font>"));

        // updating file size
        lblFileSize.setText(Html.fromHtml("<font color=#ff7800><b>" +
                cntx.getResources().getString(R.string.filesize) + "</font></b> <font color=#535353>" +
                GlobalMethods.size(cntx, image.size) + "</font>"));

        // updating last modified date
        lblLastModifiedDate.setText(Html.fromHtml("<font color=#ff7800><b>" +
                cntx.getResources().getString(R.string.lastmodifydate) + "</font></b> <font color=#535353>" +
                lastModified.toLocaleString() + "</font>"));
    }

    /**
     * Acts only on the preview's delete button. The ItemClickListener gets the visible page index,
     * and the notify then rebuilds every page through POSITION_NONE, so any change the listener
     * made to the list appears at once.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image_view_delete) {
            if (clickListener != null) {
                clickListener.onClick(v, pageViewerPosition);
            }
            if (myViewPagerAdapter != null) {
                myViewPagerAdapter.notifyDataSetChanged();
            }
        }
    }
}
