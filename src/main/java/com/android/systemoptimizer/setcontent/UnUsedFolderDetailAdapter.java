/*
 * Binds each JunkFileDetails to a junk_detail_item row that shows a name, a size and an icon.
 * Folders get a rotating coloured icon and files get a document icon. Tapping a row opens
 * UnUsedFolderDetail for a folder or passes a file to GlobalMethods.ExecuteFile, and the info
 * button pops a QuickAction that shows the path. Ticking a row's checkbox edits the static running
 * total and the header text in JunkDetail, then syncs the header checkbox so it is ticked only
 * when every item is.
 */
package com.android.systemoptimizer.setcontent;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.systemoptimizer.global.GlobalMethods;
import com.android.systemoptimizer.util.ActionItem;
import com.android.systemoptimizer.util.QuickAction;
import com.android.systemoptimizer.wrapper.JunkFileDetails;
import com.dalsafen.cleaner.JunkDetail;
import com.dalsafen.cleaner.R;
import com.dalsafen.cleaner.UnUsedFolderDetail;

import java.io.File;
import java.util.List;

public class UnUsedFolderDetailAdapter extends ArrayAdapter<JunkFileDetails>
{

    private android.content.Context cntx;
    /**
     * This is the same list handed to the superclass; getItem and the all-checked test read it
     * directly, and each row's checked state lives in its item.
     */
    private List<JunkFileDetails> mItems;
    private LayoutInflater mInflater;
    /**
     * Header checkbox that the row checkbox listener updates to reflect whether every item is
     * checked.
     */
    private CheckBox parentChk;
    /**
     * Category title; when it contains Browser Data, the rows leave their size text blank.
     */
    private String tittle;
    /**
     * Position in the folder colour cycle, shared by all rows of this adapter and advanced each
     * time a folder icon is set.
     */
    int colorcounter = 0;
    /**
     * Public and static, so the most recently shown popup stays reachable outside this adapter;
     * each info click replaces it.
     */
    public static QuickAction mQuickAction;
    public static PopupWindow popupWindow;
    private static final int ID_ADD = 1;

    /**
     * Item for the most recent info click, rebuilt on every click with the tapped row's path.
     */
    private ActionItem addItem; //add item


    public UnUsedFolderDetailAdapter(Context context,
                                     List<JunkFileDetails> items, CheckBox headChk, final String tittle)
    {
        super(context, 0, items);
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mItems = items;
        cntx = context;
        parentChk = headChk;
        this.tittle = tittle;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final JunkFileDetails i = getItem(position);
        // Inflates only when no recycled row is given; a recycled row still carries the previous
        // item's state, so every widget and listener below is set again for this position.
        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.junk_detail_item, null);
        }

        final CheckBox check = (CheckBox) convertView.findViewById(R.id.check);

        // The checkbox stays in the layout but is hidden; its checked state and listener are still
        // applied.
        check.setVisibility(View.INVISIBLE);
        TextView header = (TextView) convertView.findViewById(R.id.file_name);
        TextView cache = (TextView) convertView.findViewById(R.id.file_size);
        final ImageView iv = (ImageView) convertView.findViewById(R.id.icon_img);
        LinearLayout junkclik = (LinearLayout)convertView.findViewById(R.id.junkdetail_clicklayout);
        ImageButton info = (ImageButton) convertView.findViewById(R.id.info);

        // Checks the file system on every bind to choose between a folder icon and the document
        // icon.
        if(new File(i.filePath).isDirectory())
        {
            setImageIcon(iv);
        }
        else
        {
            int icon = R.drawable.document_file;
            iv.setImageResource(icon);
        }


        // show the file path in a quick action popup
        info.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // Both branches leave addItem as a new item titled with this row's path, so the
                // popup shows only the tapped row's path.
                if (addItem == null) {
                    addItem   = new ActionItem(ID_ADD, i.filePath, null);
                } else {
                    addItem = null;
                    addItem   = new ActionItem(ID_ADD, i.filePath, null);
                }


                // A new QuickAction is built on each click and anchored to the tapped info button.
                mQuickAction  = new QuickAction(cntx);
                mQuickAction .addActionItem(addItem);

                mQuickAction.show(v);

            }
        });

        header.setText(i.fileName);
        if(tittle.contains("Browser Data"))
        {
            cache.setText("");
        }
        else
        {
            cache.setText(GlobalMethods.size(cntx,i.fileSize));

        }

        // Restores the checkbox from the model, because a recycled row may show another item's
        // tick.
        if (i.isChecked) check.setChecked(true);
        else check.setChecked(false);

        check.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Keeps JunkDetail.totalcatsize as the sum of the ticked items' sizes; ticking a
                // 500-byte item on a total of 1000 gives 1500, and unticking it returns the total
                // to 1000. The header gets the readable total appended, except in the browser data
                // category, where only the header name is shown.
                if (check.isChecked()) {
                    JunkDetail.totalcatsize =  JunkDetail.totalcatsize +i.fileSize;
                    if (JunkDetail.Junkcatheader.contains(cntx.getResources().getString(R.string.browser_data))) {
                        JunkDetail.totalInfoTxt.setText(JunkDetail.Junkcatheader);
                    } else {
                        JunkDetail.totalInfoTxt.setText(JunkDetail.Junkcatheader + GlobalMethods.readableFileSize(JunkDetail.totalcatsize));
                    }
                    check.setChecked(true);
                    i.setChecked(true);
                } else {
                    JunkDetail.totalcatsize =  JunkDetail.totalcatsize -i.fileSize;
                    if (JunkDetail.Junkcatheader.contains(cntx.getResources().getString(R.string.browser_data))) {
                        JunkDetail.totalInfoTxt.setText(JunkDetail.Junkcatheader);
                    } else {
                        JunkDetail.totalInfoTxt.setText(JunkDetail.Junkcatheader + GlobalMethods.readableFileSize(JunkDetail.totalcatsize));
                    }
                    check.setChecked(false);
                    i.setChecked(false);
                }
                // The header checkbox is ticked only when the checked count equals the list size;
                // for example, 3 of 3 ticks it and 2 of 3 clears it.
                if (getCheckedItemCount(mItems) == mItems.size())
                    parentChk.setChecked(true);
                else
                    parentChk.setChecked(false);
            }
        });
        junkclik.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {

                // A folder opens a nested detail screen that receives the path, the name as its
                // header and the size. A file goes to ExecuteFile, and any exception from it is
                // only printed.
                if(new File(i.filePath).isDirectory())
                {
                    Intent browserdata = new Intent(cntx, UnUsedFolderDetail.class);
                    browserdata.putExtra("filepath", i.filePath);
                    browserdata.putExtra("Junkcatheader", i.fileName);
                    browserdata.putExtra("Junkcatlong", i.fileSize);
                    cntx.startActivity(browserdata);
                }
                else
                {
                    try {
                        GlobalMethods.ExecuteFile(new File(i.filePath),cntx);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

            }
        });
        return convertView;
    }

    @Override
    public boolean hasStableIds()
    {
        return true;
    }

    @Override
    public JunkFileDetails getItem(int position)
    {
        return mItems.get(position);
    }

    /**
     * Linear scan that counts items with isChecked set; an empty list gives 0.
     */
    private int getCheckedItemCount(List<JunkFileDetails> mItems)
    {
        int count = 0;
        for (int i = 0; i < mItems.size(); i++)
        {
            if (mItems.get(i).isChecked) count++;
        }

        return count;
    }

    // cycles through the folder colours, one per call
    private void setImageIcon(ImageView imageView)
    {
        // Trace: calls with the counter at 0 to 5 show yellow, blue, green, orange, purple and
        // red, leaving the counter at 6. The seventh call reaches default, resets the counter to 0
        // and shows green, so the eighth call shows yellow. The colour follows bind order, not row
        // position.
        switch (colorcounter)
        {
            case 0:
                imageView.setImageResource(R.drawable.folder_yellow);
                colorcounter++;
                break;
            case 1:
                imageView.setImageResource(R.drawable.folder_blue);
                colorcounter++;
                break;
            case 2:
                imageView.setImageResource(R.drawable.folder_green);
                colorcounter++;
                break;
            case 3:
                imageView.setImageResource(R.drawable.folder_orange);
                colorcounter++;
                break;
            case 4:
                imageView.setImageResource(R.drawable.folder_purple);
                colorcounter++;
                break;
            case 5:
                imageView.setImageResource(R.drawable.folder_red);
                colorcounter++;
                break;
            default:
                if (colorcounter >= 6)
                {
                    colorcounter = 0;
                    imageView.setImageResource(R.drawable.folder_green);
                }

        }
    }
}
