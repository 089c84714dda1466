/*
 * Backs the grid of photos chosen for a post, reading the static ProfileActivity.selectPhoto list.
 * Every cell except the last shows its photo through the shared xUtils BitmapUtils, with a delete
 * button. The last cell is an add-photo tile when its item's getAddPhoto() is nonzero, otherwise a
 * normal photo. Taps on a photo or a delete button go, with the cell's position, to callbacks set
 * through the two setters.
 */
package pc.nuoyi.com.propertycommunity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.activity.ProfileActivity;
import pc.nuoyi.com.propertycommunity.base.BaseApplication;
import pc.nuoyi.com.propertycommunity.entity.ImageItem;

public class PublishPhotoAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Both callbacks must be set through their setters before any tap, because the click listeners
     * call them without a null check.
     */
    private ClickPublishDelete mClickPublishDelete;
    private ClickPublishPhoto mClickPublishPhoto;
    private BitmapUtils bitmapUtils;

    public PublishPhotoAdapter(Context profileActivity) {
		mContext = profileActivity;
		bitmapUtils = BaseApplication.getBitmapUtilsInstance();
	}

    @Override
    public int getCount() {
		return ProfileActivity.selectPhoto.size();
    }

    @Override
    public Object getItem(int position) {
		return ProfileActivity.selectPhoto.get(position);
    }

    @Override
    public long getItemId(int position) {
		// Always 0, so ids cannot tell cells apart.
		return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.cirlce_item_publish, null);
            holder = new ViewHolder();
            holder.mPhotoView = (ImageView) convertView.findViewById(R.id.iv_item_circle_photo);
            holder.mPhotoView.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.mDelButton = (ImageButton) convertView.findViewById(R.id.ib_item_publish_del);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // New listeners are made on every bind, so a recycled cell reports its current position,
        // not the one it was inflated for.
        holder.mPhotoView.setOnClickListener(new MyPhotoOnClickListener(position,holder.mPhotoView));
        holder.mDelButton.setOnClickListener(new MyDelOnClickListener(position));

		ImageItem imageItem = ProfileActivity.selectPhoto.get(position);
		int size = ProfileActivity.selectPhoto.size();
		// The list is not empty here, since getView is asked only for positions below getCount; an
		// empty list would make size-1 equal -1 and get would throw.
		int addPhoto = ProfileActivity.selectPhoto.get(size-1).getAddPhoto();

		if(position!=(size-1)){//除最后一张外都需要显示删除按钮
			holder.mDelButton.setVisibility(View.VISIBLE);
			bitmapUtils.display(holder.mPhotoView,imageItem.getOriginalPath());
		}else{//最后一张 addphoto != 0 显示添加按钮，addphoto == 0 显示图片
			if(addPhoto!=0){//隐藏删除按钮
				holder.mPhotoView.setImageDrawable(null);//复用的视图可能还显示着照片
				// With three items where the last has getAddPhoto() == 1, positions 0 and 1 show
				// photos with delete buttons and position 2 shows this add tile.
				holder.mPhotoView.setBackgroundResource(R.drawable.icon_addpic_unfocused);
				holder.mDelButton.setVisibility(View.GONE);
			}else{//显示删除按钮
				holder.mDelButton.setVisibility(View.VISIBLE);
				bitmapUtils.display(holder.mPhotoView,imageItem.getOriginalPath());
			}

		}

		return convertView;
    }

    public void setmClickPublishDelete(ClickPublishDelete mClickPublishDelete) {
		this.mClickPublishDelete = mClickPublishDelete;
    }

    public void setmClickPublishPhoto(ClickPublishPhoto mClickPublishPhoto) {
		this.mClickPublishPhoto = mClickPublishPhoto;
    }

    public interface ClickPublishDelete {
		void clickPublishDelete(int position);
    }

    public interface ClickPublishPhoto {
		/**
		 * view is the tapped cell's ImageView, passed so the receiver can act on that image.
		 */
		void clickPublishPhoto(int position,ImageView view);
    }

    static class ViewHolder {
		ImageView mPhotoView;
		ImageButton mDelButton;
    }

    private class MyDelOnClickListener implements View.OnClickListener {
    	private int position;
	
    	public MyDelOnClickListener(int position) {
    		this.position = position;
    	}

		@Override
		public void onClick(View v) {
			mClickPublishDelete.clickPublishDelete(position);
	    }
    }

    private class MyPhotoOnClickListener implements View.OnClickListener {
    	private int position;
    	private ImageView view;

    	public MyPhotoOnClickListener(int position,ImageView view) {
    		this.position = position;
    		this.view = view;
    	}

	    @Override
	    public void onClick(View v) {
	    	mClickPublishPhoto.clickPublishPhoto(position,view);
	    }
	}
}
