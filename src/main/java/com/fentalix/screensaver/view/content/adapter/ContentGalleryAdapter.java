/*
 * Builds the pages of a horizontal Gallery, where each adapter item is a List of CommonResource
 * entries shown as up to three cells with a title, picture and download mark. The constructor
 * fixes the bitmap size, and getView inflates or reuses a page with its views cached in a
 * GalleryItemHolder tag. Two bind helpers fill the first and second cells, and the third is filled
 * inline. The last page is laid out by its list size modulo three, with unused cells swapped for
 * one of two "more" cells.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.ResourceBitmapCache;
import com.fentalix.tool.ResourceUtil;

import java.util.List;

public final class ContentGalleryAdapter extends ArrayAdapter {

    /**
     * Both "more" cells are looked up again on every bind of the last page, so they point at the
     * most recently bound last page.
     */
    private RelativeLayout moreLayout;
    private Context context;
    private RelativeLayout moreLayout2;

    public ContentGalleryAdapter(Context context, int textViewResourceId, List list) {
        super(context, 0, list);
        this.context = context;
        // The cast needs an Activity context. Bitmaps are requested at a third of the display
        // size: a 1080 by 1920 display gives 360 by 640.
        itemWidth = ((Activity)this.context).getWindowManager().getDefaultDisplay().getWidth()/3;
        itemHeight = ((Activity)this.context).getWindowManager().getDefaultDisplay().getHeight()/3;
    }

	/**
	 * Shows the title and stores the big-picture string as the image tag. The download mark is
	 * shown only when the status equals "downloaded". The image comes from
	 * ResourceBitmapCache.getInstance at the third-of-screen size.
	 */
	private void bindFirstItem(CommonResource rb, GalleryItemHolder item) {
		item.title1.setVisibility(View.VISIBLE);
		item.title1.setText(rb.getResourceTitle());
		String s = rb.getBigPicture();
		item.image1.setTag(s);
	    if(rb.getDownloadStatus().equals("downloaded")) {
		item.downloadMark1.setVisibility(View.VISIBLE);
		} else
		item.downloadMark1.setVisibility(View.GONE);
		Bitmap cacheBitmap = ResourceBitmapCache.getInstance(getContext()).getBitmap(rb, itemWidth, itemHeight);
		item.image1.setImageBitmap(cacheBitmap);
	}

	private void bindSecondItem(CommonResource rb, GalleryItemHolder item) {
		item.title2.setVisibility(View.VISIBLE);
		item.title2.setText(rb.getResourceTitle());
		String s = rb.getBigPicture();
		item.image2.setTag(s);
	    if(rb.getDownloadStatus().equals("downloaded"))
		item.downloadMark2.setVisibility(View.VISIBLE);
	    else
		item.downloadMark2.setVisibility(View.GONE);
		Bitmap cacheBitmap = ResourceBitmapCache.getInstance(getContext()).getBitmap(rb, itemWidth, itemHeight);
		item.image2.setImageBitmap(cacheBitmap);
	}

	@Override
	public final View getView(int position, View view, ViewGroup viewgroup) {
		GalleryItemHolder galleryItemHolder;
		// A page view is inflated only when none is recycled. Its child views are found once and
		// kept in the holder tag, so later binds skip those lookups.
		if(view == null) {
                    view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "layout_content_gallery"), null);
                    galleryItemHolder = new GalleryItemHolder(this);
                    galleryItemHolder.image1 = (ImageView)view.findViewById(ResourceUtil.getId(context, "content_combain_gallery_image1"));
                    galleryItemHolder.image2 = (ImageView)view.findViewById(ResourceUtil.getId(context, "content_combain_gallery_image2"));
                    galleryItemHolder.image3 = (ImageView)view.findViewById(ResourceUtil.getId(context, "content_combain_gallery_image3"));
		galleryItemHolder.title1 = (TextView)(view.findViewById(ResourceUtil.getId(context, "item_network_title1")));
		galleryItemHolder.title2 = (TextView)(view.findViewById(ResourceUtil.getId(context, "item_network_title2")));
		galleryItemHolder.title3 = (TextView)(view.findViewById(ResourceUtil.getId(context, "item_network_title3")));
		galleryItemHolder.downloadMark1 = (ImageView)view.findViewById(ResourceUtil.getId(context, "item_network_download1"));
		galleryItemHolder.downloadMark2 = (ImageView)view.findViewById(ResourceUtil.getId(context, "item_network_download2"));
		galleryItemHolder.downloadMark3 = (ImageView)view.findViewById(ResourceUtil.getId(context, "item_network_download3"));
		// Each page fills the Gallery in both directions.
		view.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
		view.setTag(galleryItemHolder);
		} else {
			galleryItemHolder = (GalleryItemHolder)view.getTag();
        }
		// Each adapter item is itself the list of resources for one page.
		List list = (List)getItem(position);
		if(position == getCount() - 1)
		{
		RelativeLayout secondCell = (RelativeLayout)view.findViewById(ResourceUtil.getId(context, "content_combain_gallery_relativelayout2"));
                RelativeLayout thirdCell = (RelativeLayout)view.findViewById(ResourceUtil.getId(context, "content_combain_gallery_relativelayout3"));
                moreLayout = (RelativeLayout)view.findViewById(ResourceUtil.getId(context, "content_combain_gallery_relativelayout_more"));
                moreLayout2 = (RelativeLayout)view.findViewById(ResourceUtil.getId(context, "content_combain_gallery_relativelayout_more2"));
		// One resource shows the first cell and the first "more" cell. Two resources show both
		// cells and the second "more" cell. A size divisible by three takes the same two-cell
		// path, so a third resource is not drawn. An empty list also lands in case 0, where
		// list.get(0) throws IndexOutOfBoundsException.
		switch(list.size() % 3)
		{
		case 1:
			bindFirstItem((CommonResource)list.get(0), galleryItemHolder);
			secondCell.setVisibility(View.GONE);
			moreLayout.setVisibility(View.VISIBLE);
			// The third cell is INVISIBLE here, so it keeps its space; cases 2 and 0 use GONE
			// instead.
			thirdCell.setVisibility(View.INVISIBLE);
			break;

		case 2:
			bindFirstItem((CommonResource)list.get(0), galleryItemHolder);
			bindSecondItem((CommonResource)list.get(1), galleryItemHolder);
			moreLayout2.setVisibility(View.VISIBLE);
			thirdCell.setVisibility(View.GONE);
			break;

		case 0:
			bindFirstItem((CommonResource)list.get(0), galleryItemHolder);
			bindSecondItem((CommonResource)list.get(1), galleryItemHolder);
			thirdCell.setVisibility(View.GONE);
			moreLayout2.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
			 
		}
		else
		{
			// Pages before the last are read as full: entries 0 to 2 are fetched, so fewer than
			// three throws IndexOutOfBoundsException.
			bindFirstItem((CommonResource)list.get(0), galleryItemHolder);
			bindSecondItem((CommonResource)list.get(1), galleryItemHolder);
			// The third cell is bound inline with the same steps as the two bind helpers.
			CommonResource thirdResource = (CommonResource)list.get(2);
			galleryItemHolder.title3.setVisibility(View.VISIBLE);
			galleryItemHolder.title3.setText(thirdResource.getResourceTitle());
			String picture = thirdResource.getBigPicture();
			galleryItemHolder.image3.setTag(picture);
                        if(thirdResource.getDownloadStatus().equals("downloaded")) {
			galleryItemHolder.downloadMark3.setVisibility(View.VISIBLE);
			} else
			galleryItemHolder.downloadMark3.setVisibility(View.GONE);
			Bitmap thirdBitmap = ResourceBitmapCache.getInstance(getContext()).getBitmap(thirdResource, itemWidth, itemHeight);
			galleryItemHolder.image3.setImageBitmap(thirdBitmap);
		}
		return view;
	}

	private int itemHeight;
	private int itemWidth;
}
