/*
 * Backs the album grid. The row count and the items come from the static ProfileActivity.imageData
 * list, while the constructor's list holds the items the user has selected. Each cell shows a
 * thumbnail through CommonImageLoader, either at once from its return value or later through a
 * callback, and shows the selection overlay for selected items. Both image views of every cell
 * report their measured size into one shared Point.
 */
package pc.nuoyi.com.propertycommunity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.List;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.activity.AlbumActivity;
import pc.nuoyi.com.propertycommunity.activity.ProfileActivity;
import pc.nuoyi.com.propertycommunity.entity.ImageItem;
import pc.nuoyi.com.propertycommunity.utils.album.CommonImageLoader;
import pc.nuoyi.com.propertycommunity.view.SquareImageView;

public class PhotoAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The caller's list instance; membership is tested with List.contains, so it relies on
     * ImageItem equality, and changes made elsewhere show on the next redraw.
     */
    public List<ImageItem> curretnSelect;
    Point mImageViewSize = new Point();
    /**
     * Searched by tag in the load callback to find the cell, if any, that still shows a given
     * path.
     */
    private View mContainer;

    public PhotoAdapter(AlbumActivity albumActivity,
						List<ImageItem> imgLists, View container) {
		this.mContext = albumActivity;
		curretnSelect = imgLists;
		this.mContainer = container;
    }

    @Override
    public int getCount() {
		return ProfileActivity.imageData.size();
    }

    @Override
    public Object getItem(int position) {
		return ProfileActivity.imageData.get(position);
    }

    @Override
    public long getItemId(int position) {
		return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
		    convertView = View.inflate(mContext,R.layout.circle_publish_photoalbum_item,null);
			holder = new ViewHolder();
			holder.mBackLayout = (RelativeLayout) convertView.findViewById(R.id.rl_publish_selectphoto);
			holder.mPhotoView = (SquareImageView) convertView.findViewById(R.id.iv_photo);
			holder.mBackView = (SquareImageView) convertView.findViewById(R.id.iv_background);
			// Every cell writes into the same mImageViewSize, so it holds the size of whichever
			// view measured last.
			holder.mPhotoView.mListener = new SquareImageView.OnMeasureListener() {
			    @Override
			    public void onMeasureDone(int width,int height) {
					mImageViewSize.set(width, height);
			    }
			};
			holder.mBackView.mListener = new SquareImageView.OnMeasureListener() {
			    @Override
			    public void onMeasureDone(int width,int height) {
					mImageViewSize.set(width, height);
			    }
			};

			convertView.setTag(holder);
		} else {
		    holder = (ViewHolder) convertView.getTag();
		}


		final String imagePath = ProfileActivity.imageData.get(position).getOriginalPath();
		// Tagging the photo view with its path lets the async callback find it later; once a
		// recycled cell is rebound to another path, an older result finds no match and is dropped.
		holder.mPhotoView.setTag(imagePath);

		// Position 0 is the camera entry. It is drawn from a resource, skips loading and never
		// shows the selection overlay.
		if(position ==0){
		    holder.mPhotoView.setImageResource(ProfileActivity.imageData.get(position).getCameraPhoto());
		    holder.mBackLayout.setVisibility(View.GONE);
		}else {
		    //使用CommonImageLoader来加载ImageView的图片
		    Bitmap bitmap = CommonImageLoader.getInstance().displatImage(imagePath, holder.mPhotoView.getImageSize(),new CommonImageLoader.ImageCallBack() {
				@Override
				public void onImageLoaded(Bitmap bitmap, String path) {
				    ImageView mImageView = (ImageView) mContainer.findViewWithTag(path);
				    if (bitmap != null && mImageView != null) {
				    	mImageView.setImageBitmap(bitmap);
				    }
				}
		    });
	
		    if (bitmap != null) {
		    	holder.mPhotoView.setImageBitmap(bitmap);
		    } else {
				holder.mPhotoView.setImageResource(R.drawable.circle_def_load);
		    }
	
		    if (curretnSelect.contains(ProfileActivity.imageData.get(position))) {
		    	holder.mBackLayout.setVisibility(View.VISIBLE);
		    } else {
		    	holder.mBackLayout.setVisibility(View.GONE);
		    }
		}
		
		return convertView;
    }

    static class ViewHolder {
    	RelativeLayout mBackLayout;
    	SquareImageView mPhotoView,mBackView;
    }
}
