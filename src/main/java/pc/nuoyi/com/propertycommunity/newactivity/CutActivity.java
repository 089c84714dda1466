/*
 * Lets the user zoom and pan an image, crops the part shown in the zoomable view and uploads it as
 * a multipart POST. initData decodes a downsampled bitmap either from the content URI in the "url"
 * extra (state 1), which it also saves as my_photo.jpg in the public Downloads folder, or from
 * that saved file (state 2); it closes the screen if nothing was decoded. On submit, setTailor
 * turns TouchImageView's zoomed rectangle into pixel bounds on imageBitmap, overwrites
 * my_photo.jpg with the crop and passes it to upload. The upload callbacks dismiss the progress
 * dialog and re-enable submit; on success they also store the returned photo address and open
 * CompileActivity. imageBitmap and its size fields are filled in initData and read by setTailor.
 */
package pc.nuoyi.com.propertycommunity.newactivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.config.HttpConfig;
import pc.nuoyi.com.propertycommunity.base.BaseApplication;
import pc.nuoyi.com.propertycommunity.bean.DataBean;
import pc.nuoyi.com.propertycommunity.entity.ClientDevice;
import pc.nuoyi.com.propertycommunity.entity.ReuestObject;
import pc.nuoyi.com.propertycommunity.newbase.BaseActivity;
import pc.nuoyi.com.propertycommunity.utils.DataCleanManager;
import pc.nuoyi.com.propertycommunity.utils.LogUtils;
import pc.nuoyi.com.propertycommunity.utils.MyDialogFragment;
import pc.nuoyi.com.propertycommunity.utils.PhoneInfoUtils;
import pc.nuoyi.com.propertycommunity.utils.PreferencesUtils;
import pc.nuoyi.com.propertycommunity.utils.ToastUtils;
import pc.nuoyi.com.propertycommunity.view.TouchImageView;

/**
 * 图片剪裁界面
 */
public class CutActivity extends BaseActivity{

    /**
     * 裁剪框的宽
     */
    int border_width;
    /**
     * 要裁剪的图片
     */
    Bitmap imageBitmap;
    /**
     * 要裁剪的图片的宽
     */
    int bitmapWidth;
    /**
     * 要裁剪的图片的高
     */
    int bitmapHeight;
    /**
     * 操作窗体的宽
     */
    int windowWidth;
    /**
     * 操作窗体的高
     */
    int windowHeight;
    /**
     * 返回
     */
    RelativeLayout rel_rollback;
    /**
     * 提交
     */
    RelativeLayout rel_sbumit;
    /**
     * 要裁剪的图片的显示
     */
    TouchImageView touchImageView;

    /**
     * Made visible by the submit listener just before the crop is taken.
     */
    ScrollView act_cut_scroll;

    ImageView img_tailor;

    private GoogleApiClient client;

    Button btn_tailor;

    ImageView cutImageView;

    /**
     * Only proprietorid gets a value, from shared preferences in initViews, and upload sends it as
     * a form field.
     */
    String user_id, mUserToken,proprietorid;

    /**
     * Created in initData, shown when submit is tapped, and dismissed by either upload callback,
     * by the rollback button or by a back press while it is showing.
     */
    private MyDialogFragment myDialogFragment;
    /**
     * Replaced by a new client on every upload and stays null until the first submit;
     * onBackPressed uses it to cancel a pending request.
     */
    AsyncHttpClient asyncHttpClient;

    @Override
    protected void initLayout() {
        // Inflates activity_cut, so every view id looked up in initViews must exist in that
        // layout.
        super.initLayout();
        setContentView(R.layout.activity_cut);
        BaseApplication.getInstance().addActivity(this);
    }


    @Override
    protected void initViews() {
        super.initViews();
        // Read once here; upload sends whatever this returns without checking it.
        proprietorid = PreferencesUtils.getSharePreStr(this,"proprietorid");
        img_tailor = (ImageView) findViewById(R.id.act_cut_img_tailor);
        touchImageView = (TouchImageView) findViewById(R.id.cut_touch_iv);
        rel_rollback = (RelativeLayout) findViewById(R.id.act_cut_rel_rollback);
        act_cut_scroll = (ScrollView) findViewById(R.id.act_cut_scroll);
        rel_sbumit = (RelativeLayout) findViewById(R.id.act_cut_rel_submit);
    }

    @Override
    protected void initData() {
        super.initData();
        myDialogFragment = new MyDialogFragment();
        // state selects the source: 1 reads the content URI in the "url" extra, 2 reads the saved
        // Downloads file. Any other value, including the default 0 when the extra is absent,
        // leaves imageBitmap null, so the check after the branches closes the screen.
        int state = getIntent().getIntExtra("state",0);
        if (state == 1){
            Uri url = Uri.parse(getIntent().getStringExtra("url"));
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass decodes only the header, giving outWidth and outHeight without
                // allocating pixels. It consumes its stream, so the full decode opens the URI a
                // second time.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(getContentResolver().openInputStream(url), null, options);
                final int outWidth = options.outWidth;
                final int outHeight = options.outHeight;
                final String outMimeType = options.outMimeType;
                // The decoded bitmap is bounded by screenW wide and a quarter of screenH high;
                // calcInSampleSize has a worked case.
                options.inSampleSize = calcInSampleSize(screenW, screenH / 4,
                        outWidth, outHeight);
                options.inJustDecodeBounds = false;
                imageBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(url), null, options);
                // A null decode (unreadable or non-image data) becomes an IOException, so no file
                // is written. The catch only logs it, and the null check after the branches then
                // finishes the activity.
                if (imageBitmap == null) throw new IOException(url.toString());
                // The downsampled bitmap is saved at JPEG quality 100 to a fixed name in the
                // public Downloads folder. State 2 and setTailor use the same path, so each write
                // replaces the previous image.
                File finalFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(), "my_photo.jpg");

                FileOutputStream fOut = new FileOutputStream(finalFile);
                imageBitmap.compress(Bitmap.CompressFormat.JPEG,100,fOut);
                String struri = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "my_photo.jpg").getAbsolutePath();
                // The view is filled by the image loader from the saved file. setTailor scales the
                // view's zoomed rectangle by imageBitmap's width and height.
                BaseApplication.imageLoader.displayImage(Uri.fromFile(new File(struri)).toString(),touchImageView);
                fOut.close();
            } catch(FileNotFoundException e){
                e.printStackTrace();
            } catch(IOException e){
                e.printStackTrace();
            }
        }else if (state == 2){
            String strSDCardPathName = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "my_photo.jpg").getAbsolutePath();
            File sourceFile = new File(strSDCardPathName);
            try {
                // This stream is opened before the bounds pass. decodeFile reads the path on its
                // own, so fInputStream is still at its start for the full decode below.
                FileInputStream fInputStream = new FileInputStream(sourceFile);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(strSDCardPathName, options);
                final int outWidth = options.outWidth;
                final int outHeight = options.outHeight;
                final String outMimeType = options.outMimeType;
                // This limit is half of screenW by half of screenH, unlike state 1's full width
                // and quarter height.
                options.inSampleSize = calcInSampleSize(screenW /2, screenH / 2,
                        outWidth, outHeight);
                options.inJustDecodeBounds = false;

                imageBitmap = BitmapFactory.decodeStream(fInputStream, null, options);
                BaseApplication.imageLoader.displayImage(Uri.fromFile(new File(strSDCardPathName)).toString(),touchImageView);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Null here means state was neither 1 nor 2, a file could not be opened, or a decode
        // failed. The activity closes instead of offering a crop.
        if (imageBitmap == null) {
            ToastUtils.makeText(this, "图片读取失败");
            finish();
            return;
        }
        // These are the sizes of the downsampled bitmap, so the crop is cut in reduced pixels. For
        // example, a 4000x3000 photo sampled by 8 gives 500x375.
        bitmapWidth = imageBitmap.getWidth();
        bitmapHeight = imageBitmap.getHeight();
        windowWidth = getWindowManager().getDefaultDisplay().getWidth();
        windowHeight = getWindowManager().getDefaultDisplay().getHeight();
    }

    @Override
    protected void addListener() {
        super.addListener();
        // Submit is disabled before cropping so a second tap cannot start another upload while one
        // is pending; the upload callbacks enable it again.
        rel_sbumit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialogFragment.show(CutActivity.this.getSupportFragmentManager(),"dialog");
                rel_sbumit.setClickable(false);
                act_cut_scroll.setVisibility(View.VISIBLE);
                setTailor();
            }
        });

        rel_rollback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed only if it is actually showing, because it is never
                // shown unless submit was tapped.
                if (myDialogFragment!=null&&myDialogFragment.getDialog()!=null&&myDialogFragment.getDialog().isShowing()){
                    myDialogFragment.dismiss();
                }
                finish();
                DataCleanManager.clearAllCache(CutActivity.this);
            }
        });
    }

    /**
     * Treats the zoomed rectangle's edges as fractions of the image and scales them by the bitmap
     * size, truncating with int casts. border_width is never assigned in this class, so it stays 0
     * and every border term adds nothing. Example: an 800x600 bitmap with left 0.25, right 0.75,
     * top 0.1 and bottom 0.6 gives a 400x300 crop at (200, 60).
     */
    private void setTailor() {
        RectF zoomedRect = touchImageView.getZoomedRect();
        int tailor_w = (int) (bitmapWidth * (zoomedRect.right - zoomedRect.left));//裁剪框在放大后图片的宽取
        int tailor_h = (int) (bitmapHeight * (zoomedRect.bottom - zoomedRect.top));//裁剪框在放大后图片的高取
        int tailor_x = (int) (bitmapWidth * zoomedRect.left) + border_width * tailor_w / windowWidth;//裁剪的左上角X值
        int tailor_y = (int) (bitmapHeight * zoomedRect.top) + border_width * tailor_h / windowWidth;//裁剪的左上角Y值
        int tailor_wi = (int) (bitmapWidth * (zoomedRect.right - zoomedRect.left))
                - border_width * tailor_w / windowWidth * 2;
        int tailor_hi = (int) (bitmapHeight * (zoomedRect.bottom - zoomedRect.top))
                - border_width * tailor_h / windowWidth * 2;

        // Bitmap.createBitmap throws IllegalArgumentException if x plus width exceeds the bitmap
        // width, if y plus height exceeds its height, or if a size is not positive. Nothing here
        // catches it.
        Bitmap cutted = Bitmap.createBitmap(imageBitmap, tailor_x, tailor_y,
                tailor_wi, tailor_hi);
        // Overwrites the file that initData wrote, this time with the crop at JPEG quality 80.
        File finalFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(), "my_photo.jpg");
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(finalFile);
            cutted.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
            fileOutputStream.close();

            if (cutted != null && cutted.isRecycled()) {
                cutted.recycle();
            }
        } catch (Exception e) {
            // A failed write is only logged; upload still runs and sends whatever the file holds.
            e.printStackTrace();
        }

        upload(finalFile);

    }

    /**
     * Sends a multipart POST to HttpConfig.SERVICE plus CHANGE_AVATAR. It carries device fields
     * from ClientDevice, proprietorid, the phone from ReuestObject, the local IP and the image
     * file. Only a response whose errorCode equals RESUlTCODE_SUCCESS counts as success.
     */
    private void upload(File file) {
        RequestParams params = new RequestParams();

        ReuestObject reuestObject = new ReuestObject();
        ClientDevice clientDevice = new ClientDevice();

        params.put("api", clientDevice.api);
        params.put("osVersion", clientDevice.osVersion);
        params.put("resolution", clientDevice.resolution);
        params.put("proprietorid", proprietorid);
        params.put("userPhone", reuestObject.getUserPhone());
        params.put("requestIp",PhoneInfoUtils.getLocalIpAddress(this));
        try {
            // If the file is missing, put throws FileNotFoundException; it is logged and the
            // request goes out without the file part.
            params.put("file",file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        asyncHttpClient = new AsyncHttpClient();
        String url = HttpConfig.SERVICE + HttpConfig.CHANGE_AVATAR;
        asyncHttpClient.post(url,params,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // A response without errorCode, data or photoaddress ends in the JSONException
                // catch, which also skips the dialog dismissal and the re-enabling of submit
                // below.
                try {
                    /** 取得 HTTP response string **/
                    String str = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(str);
                    String errorcode = jsonObject.getString("errorCode");
                    if (HttpConfig.RESUlTCODE_SUCCESS.equals(errorcode)){
                        ToastUtils.makeText(CutActivity.this,"图片上传成功");
                        JSONObject json = jsonObject.getJSONObject("data");
                        DataBean data = new DataBean();
                        data.photoaddress = json.getString("photoaddress");
                        // The server's photo address is kept in preferences under "photoaddress";
                        // CompileActivity is then started and this screen finishes.
                        PreferencesUtils.putSharePre(CutActivity.this,"photoaddress",data.photoaddress);
                        startActivity(new Intent(CutActivity.this, CompileActivity.class));
                        finish();
                    }else {
                        ToastUtils.makeText(CutActivity.this,"图片上传失败");
                    }
                    // Runs for both server outcomes, so a rejected upload still lets the user
                    // submit again.
                    myDialogFragment.dismiss();
                    rel_sbumit.setClickable(true);
                    LogUtils.d("TAG","返回数据"+str);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // For a transport or HTTP error status, does the same cleanup as on success, then
                // shows the generic connection error string.
                myDialogFragment.dismiss();
                rel_sbumit.setClickable(true);
                showToast(R.string.connect_error);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the decoded bitmap's pixel memory. Setting the field to null means a later call
        // does not touch the recycled bitmap.
        if (imageBitmap != null && !imageBitmap.isRecycled()) {
            imageBitmap.recycle();
            imageBitmap = null;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity first. The request is cancelled only while the
        // progress dialog is showing, which is the span between submit and a callback.
        super.onBackPressed();
        if (myDialogFragment!=null&&myDialogFragment.getDialog()!=null&&myDialogFragment.getDialog().isShowing()){
            myDialogFragment.dismiss();
            if(asyncHttpClient!=null){
                asyncHttpClient.cancelRequests(this, true);
            }
        }
        // The cache is cleared on every back press, as on the rollback button.
        DataCleanManager.clearAllCache(this);
    }

    /**
     * Doubles the sample size, starting from 1, until the sampled image no longer exceeds the box
     * in both dimensions and its pixel count fits within maxWidth times maxHeight, so the result
     * is always a power of two. Example: 4000x3000 against 1080x480: at 1 and 2 both sides exceed
     * the box; at 4 the width 1000 fits, but 1000 times 750 is 750000, above 518400; at 8, 500
     * times 375 is 187500, so the result is 8. If bounds decoding fails, width and height are -1,
     * neither test holds, and the result is 1.
     */
    private int calcInSampleSize(float maxWidth, float maxHeight, int picWidth,
                                 int picHeight) {
        int inSampleSize = 1;

        // The area test uses integer math left to right, ((picWidth/s)*picHeight)/s, and then
        // compares that with the float product.
        while ((picWidth / inSampleSize > maxWidth && picHeight / inSampleSize > maxHeight)
                || picWidth / inSampleSize * picHeight / inSampleSize > maxWidth * maxHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
