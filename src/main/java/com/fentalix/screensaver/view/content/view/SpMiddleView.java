/*
 * A RelativeLayout that switches between a background grid (BGGridView) and a detail area holding
 * a custom image with an edit button. setMode picks which one shows. The image and edit button
 * appear only when the "header_choose_id" value in the "bgs_choose_xml" preferences equals "-1".
 * The load, update, notify, recycle and progress calls are passed on to the grid. refresh reloads
 * the custom image from CustomImage's file path, and a click on the detail area or the edit button
 * opens the CustomImage editor.
 */
package com.fentalix.screensaver.view.content.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fentalix.screensaver.controler.content.CustomImage;
import com.fentalix.tool.ResourceUtil;

import java.io.FileInputStream;

public class SpMiddleView extends RelativeLayout implements View.OnClickListener {
    private BGGridView bgGrid;
    /**
     * Holds the chosen header id; setMode and refresh read it again on each call, so a change
     * saved elsewhere takes effect the next time either runs.
     */
    private SharedPreferences prefs;
    private RelativeLayout detailLayout;
    private ImageView imageShow;
    private ImageView imageEdit;

    public SpMiddleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        prefs = context.getSharedPreferences("bgs_choose_xml", Context.MODE_PRIVATE);
        // The layout is inflated with a null parent, so the root's own layout params are ignored;
        // the constructor later adds it with MATCH_PARENT on both axes.
        View view = LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayout(getContext(), "layout_sp_detail_middle"), null);
        detailLayout = (RelativeLayout) view.findViewById(ResourceUtil.getId(getContext(), "sp_detail_middle_layout_mobi"));
        imageShow = (ImageView) view.findViewById(ResourceUtil.getId(getContext(), "sp_detail_middle_image_show"));
        imageEdit = (ImageView) view.findViewById(ResourceUtil.getId(getContext(), "sp_detail_middle_image_edit"));
        bgGrid = (BGGridView) view.findViewById(ResourceUtil.getId(getContext(), "sp_detail_middle_grid_bg"));
        // Both the whole detail area and the edit button route to onClick, which treats either one
        // as a request to open the editor.
        detailLayout.setOnClickListener(this);
        imageEdit.setOnClickListener(this);
        // Both images start hidden and become visible only through setMode(1) or refresh when the
        // stored id is "-1".
        imageShow.setVisibility(View.GONE);
        imageEdit.setVisibility(View.GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public final void loadContent() {
        bgGrid.loadContent();
    }

    /**
     * Only modes 1 and 2 are handled; any other value leaves every visibility as it was. Example:
     * setMode(1) with a stored id of "5" shows the detail area but keeps both images hidden.
     */
    public final void setMode(int mode) {
        switch (mode) {
            case 1:
                bgGrid.setVisibility(View.GONE);
                detailLayout.setVisibility(View.VISIBLE);
                String id = prefs.getString("header_choose_id", null);
                // A missing key yields null, which takes the else branch like any id other than
                // "-1".
                if (id != null && id.equals("-1")) {
                    imageEdit.setVisibility(View.VISIBLE);
                    imageShow.setVisibility(View.VISIBLE);
                } else {
                    imageEdit.setVisibility(View.GONE);
                    imageShow.setVisibility(View.GONE);
                }
                break;
            case 2:
                detailLayout.setVisibility(View.GONE);
                imageShow.setVisibility(View.GONE);
                imageEdit.setVisibility(View.GONE);
                bgGrid.setVisibility(View.VISIBLE);
                break;
        }
    }

    public final void showProgress(boolean show) {
        if (show) {
            bgGrid.findViewById(ResourceUtil.getId(getContext(), "bgs_progress_wait_for_background")).setVisibility(View.VISIBLE);
        } else {
            bgGrid.findViewById(ResourceUtil.getId(getContext(), "bgs_progress_wait_for_background")).setVisibility(View.GONE);
        }
    }

    public final void updateAfterLoad() {
        // Before the grid has an adapter this does nothing, so calling it early is harmless.
        if (bgGrid.adapter != null) {
            bgGrid.updateAfterLoad(false);
        }
    }

    public final void setRefreshEnabled(boolean enabled) {
        // Unlike showProgress, which searches only inside the grid, this searches this layout's
        // whole view tree.
        findViewById(ResourceUtil.getId(getContext(), "bgs_pull_refresh_grid_image")).setEnabled(enabled);
    }

    /**
     * Redraws the grid items if an adapter exists. Then, only while the detail area is visible, it
     * either reloads the custom image (id "-1") or hides both images.
     */
    public final void refresh() {
        if (bgGrid.adapter != null) {
            bgGrid.adapter.notifyDataSetChanged();
        }
        // The image is reloaded only while the detail area is showing.
        if (detailLayout.getVisibility() == View.VISIBLE) {
            String id = prefs.getString("header_choose_id", null);
            if (id != null && id.equals("-1")) {
                // The bitmap is decoded from the custom image file each time. If opening or
                // decoding throws, the images keep their previous state and the error is only
                // printed; the stream is closed either way.
                try (FileInputStream fileInputStream = new FileInputStream(CustomImage.getInstance(getContext()).getPath())) {
                    Bitmap image = BitmapFactory.decodeStream(fileInputStream);
                    imageShow.setImageBitmap(image);
                    imageShow.setVisibility(View.VISIBLE);
                    imageEdit.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                imageShow.setVisibility(View.GONE);
                imageEdit.setVisibility(View.GONE);
                // Clearing the bitmap drops the ImageView's reference to the image decoded
                // earlier.
                imageShow.setImageBitmap(null);
            }
        }
    }

    public final void notifyDataChanged() {
        bgGrid.notifyDataChanged();
    }

    public final void recycleBitmaps() {
        bgGrid.recycleBitmaps();
    }

    @Override
    public void onClick(View v) {
        if (v == detailLayout || v == imageEdit) {
            // The instance is requested with this context before the static openEditor call; the
            // returned value is not kept.
            CustomImage.getInstance(getContext());
            CustomImage.openEditor(getContext());
        }
    }
}
