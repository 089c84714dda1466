/*
 * Collects a community repair request (a category, a description, house number, name, phone and up
 * to six photos) and posts it as one multipart form. Photos enter through ShowPickPopWin, which
 * launches the camera or the gallery. onActivityResult stores the resulting file path in
 * pathImage, and onResume appends it to mList, which the grid adapter draws with the add-photo
 * tile fixed at index 0. On submit, onClick checks the text fields, upload re-encodes each chosen
 * photo to a numbered JPEG in Downloads, and update sends those files with the form fields. A
 * success code opens RepairPropertyActivity and closes the host activity.
 */
package pc.nuoyi.com.propertycommunity.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.activity.RepairPropertyActivity;
import pc.nuoyi.com.propertycommunity.config.HttpConfig;
import pc.nuoyi.com.propertycommunity.base.BaseApplication;
import pc.nuoyi.com.propertycommunity.bean.DataBean;
import pc.nuoyi.com.propertycommunity.entity.ClientDevice;
import pc.nuoyi.com.propertycommunity.entity.ReuestObject;
import pc.nuoyi.com.propertycommunity.newbase.BaseFragment;
import pc.nuoyi.com.propertycommunity.utils.DialogUtils;
import pc.nuoyi.com.propertycommunity.utils.FileHelper;
import pc.nuoyi.com.propertycommunity.utils.IOHelper;
import pc.nuoyi.com.propertycommunity.utils.LogUtils;
import pc.nuoyi.com.propertycommunity.utils.MyDialogFragment;
import pc.nuoyi.com.propertycommunity.utils.PhoneInfoUtils;
import pc.nuoyi.com.propertycommunity.utils.PreferencesUtils;
import pc.nuoyi.com.propertycommunity.utils.ToastUtils;

/**
 * 社区服务
 */
public class CommunityMaintainFragment extends BaseFragment {
    /**
     * Community name read from preferences under "communityname"; initData shows it in
     * tv_bindinghousing only when it is not blank.
     */
    private String bindinghousing;

    private EditText edt_describe, edt_housenumber, edt_username, edt_userphone;
    private TextView tv_bindinghousing;
    private ImageView img_facility, img_housemaintenance, img_hydroelectric;
    private GridView gridView1;
    private Button btn_submit;

    private Intent intent;

    //调用系统相册-选择图片
    private final int CHOOSE_FROM_ALBUM = 1;
    //调用系统的照相机拍一写
    private final int CHOOSE_FROM_CAMERA = 2;

    private int maintainType = 1;//1房屋维修,2水电维修,3服务设施

    /**
     * Grid entries. Index 0 holds the add-photo tile seeded in initData and is never removed, so
     * photo i sits at index i. The grid click handler stops new picks once the list reaches seven
     * entries.
     */
    private List<DataBean> mList = new ArrayList<>();
    private CommunityMaintainAdapter adapter;
    private SimpleAdapter simpleAdapter;
    private ArrayList<HashMap<String, Object>> imageItem;
    private Bitmap bmp;
    private DataBean dataBean;

    /**
     * Suffix of the camera output file. ShowPickPopWin bumps it before each capture, so the first
     * capture is uploapictures2.jpg and each later capture gets a fresh name instead of
     * overwriting a photo already in mList.
     */
    private int indexNumber = 1;
    /**
     * Hands a picked file path from onActivityResult to onResume, which appends it to mList and
     * then resets it to null so one pick is added only once.
     */
    private String pathImage;
    /**
     * Progress dialog shown while the submit request is in flight; both response callbacks close
     * it if it is still showing.
     */
    private MyDialogFragment dialogFragment;

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragmen_communitymaintain, container, false);
    }

    @Override
    protected void findViewsById(View view) {
        super.findViewsById(view);

        gridView1 = (GridView) view.findViewById(R.id.gridView1);

        edt_describe = (EditText) view.findViewById(R.id.act_communityservices_edt_describe);
        edt_housenumber = (EditText) view.findViewById(R.id.act_communityservices_edt_housenumber);
        edt_username = (EditText) view.findViewById(R.id.act_communityservices_edt_username);
        edt_userphone = (EditText) view.findViewById(R.id.act_communityservices_edt_userphone);

        tv_bindinghousing = (TextView) view.findViewById(R.id.fragment_communitymaintain_tv_bindinghousing);

        img_facility = (ImageView) view.findViewById(R.id.act_communityservices_img_facility);
        img_housemaintenance = (ImageView) view.findViewById(R.id.act_communityservices_img_housemaintenance);
        img_hydroelectric = (ImageView) view.findViewById(R.id.act_communityservices_img_hydroelectric);
        btn_submit = (Button) view.findViewById(R.id.act_communityservices_btn_submit);

        view.findViewById(R.id.act_communityservices_rel_facility).setOnClickListener(this);
        view.findViewById(R.id.act_communityservices_rel_housemaintenance).setOnClickListener(this);
        view.findViewById(R.id.act_communityservices_rel_hydroelectric).setOnClickListener(this);

    }

    @Override
    protected void initData() {
        super.initData();
        bindinghousing = PreferencesUtils.getSharePreStr(getActivity(), "communityname");
        dialogFragment = new MyDialogFragment();

        // The first entry is the add-photo tile: it carries the default icon and no path, which is
        // why upload and update both start their loops at index 1.
        dataBean = new DataBean();
        dataBean.del = R.mipmap.default_photo;//默认图标

        mList.add(dataBean);
        adapter = new CommunityMaintainAdapter();
        gridView1.setAdapter(adapter);

        if (StringUtils.isNotBlank(bindinghousing)) {
            tv_bindinghousing.setText(bindinghousing);
        }
    }

    @Override
    protected void setListener() {
        super.setListener();

        btn_submit.setOnClickListener(this);

        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Seven entries means the tile plus six photos, so any tap only shows the limit
                // toast; below that, only a tap on the tile at position 0 opens the picker.
                if (mList.size() == 7) {
                    ToastUtils.makeText(getActivity(), "已选择6张图片,请长按删除");
                } else if (position == 0) {
                    ShowPickPopWin();
                }
            }
        });

        gridView1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the add-photo tile and cannot be deleted; a long press on any
                // photo opens the delete confirmation.
                if (position != 0) {
                    dialog(position);
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Each category row sets maintainType, later sent as fixtype, and shows only its own
            // check image, so exactly one category looks selected after a tap.
            case R.id.act_communityservices_rel_housemaintenance://房屋维修
                maintainType = 1;
                img_facility.setVisibility(View.GONE);
                img_housemaintenance.setVisibility(View.VISIBLE);
                img_hydroelectric.setVisibility(View.GONE);
                break;

            case R.id.act_communityservices_rel_hydroelectric://水电维修
                maintainType = 2;
                img_facility.setVisibility(View.GONE);
                img_housemaintenance.setVisibility(View.GONE);
                img_hydroelectric.setVisibility(View.VISIBLE);
                break;

            case R.id.act_communityservices_rel_facility://服务设施
                maintainType = 3;
                img_facility.setVisibility(View.VISIBLE);
                img_housemaintenance.setVisibility(View.GONE);
                img_hydroelectric.setVisibility(View.GONE);
                break;

            case R.id.act_communityservices_btn_submit:
                // Fields are checked in page order and only the first empty one gets a toast; text
                // is trimmed, so a field of spaces alone counts as empty.
                if (edt_describe.getText().toString().trim().equals("")) {
                    ToastUtils.makeText(getActivity(), "请填写详细描述的内容");
                } else if (edt_housenumber.getText().toString().trim().equals("")) {
                    ToastUtils.makeText(getActivity(), "请输入您的门牌号");
                } else if (edt_username.getText().toString().trim().equals("")) {
                    ToastUtils.makeText(getActivity(), "请输入您的姓名");
                } else if (edt_userphone.getText().toString().trim().equals("")) {
                    ToastUtils.makeText(getActivity(), "请输入您的手机号码");
                } else {
                    // The button stays unclickable until a response callback re-enables it, which
                    // keeps repeated taps from posting the request more than once.
                    btn_submit.setClickable(false);
                    dialogFragment.show(getActivity().getSupportFragmentManager(), "dialog");
                    upload();
                }
                break;
        }
    }

    /***
     * 调用保存本地
     */
    private void upload() {
        // Photo i in mList becomes Downloads/myliu{i}.jpg at JPEG quality 80. For example, with
        // [tile, A, B], A is written to myliu1.jpg and B to myliu2.jpg, the same names update
        // reads back.
        for (int i = 1; i < mList.size(); i++) {
            Bitmap paBitmap = BitmapFactory.decodeFile(mList.get(i).path);
            File flie = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(), "myliu" + i + ".jpg");
            if (paBitmap == null) {//图片读不出时不上传，也不留上次的同名文件
                flie.delete();
                continue;
            }
            FileOutputStream outputStream;
            try {
                outputStream = new FileOutputStream(flie);
                paBitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
                IOHelper.closeQuietly(outputStream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Called only after every photo has been written, since update picks the files up by name.
        update();
    }

    /**
     * 调用接口
     */
    private void update() {
        // filePaths is indexed like mList: slot 0 lines up with the tile and is never read by the
        // loop below, and slots 1 to 6 match the names upload writes.
        String paths = "null";
        String path = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), "myliu1.jpg").getAbsolutePath();
        String path1 = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), "myliu2.jpg").getAbsolutePath();
        String path2 = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), "myliu3.jpg").getAbsolutePath();
        String path3 = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), "myliu4.jpg").getAbsolutePath();
        String path4 = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), "myliu5.jpg").getAbsolutePath();
        String path5 = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), "myliu6.jpg").getAbsolutePath();
        String[] filePaths = {paths, path, path1, path2, path3, path4, path5};
        RequestParams params = new RequestParams();
        ReuestObject reuestObject = new ReuestObject();
        ClientDevice client = new ClientDevice();
        // Device fields come from a fresh ClientDevice and the owner id from preferences; the
        // remaining fields are the form values, trimmed the same way as in validation.
        params.put("api", client.api);
        params.put("osVersion", client.osVersion);
        params.put("resolution", client.resolution);
        params.put("proprietorid", PreferencesUtils.getSharePreStr(getActivity(), "proprietorid"));
        params.put("userPhone", reuestObject.getUserPhone());
        params.put("requestIp", PhoneInfoUtils.getLocalIpAddress(getActivity()));
        params.put("fixtype", maintainType);
        params.put("fixaddress", edt_housenumber.getText().toString().trim());
        params.put("proprietorname", edt_username.getText().toString().trim());
        params.put("phone", edt_userphone.getText().toString().trim());
        params.put("damagesituation", edt_describe.getText().toString().trim());
        File file;
        try {
            // Each photo file that exists is attached as file1, file2 and so on, matching its grid
            // position; photos that could not be decoded have no file and are skipped.
            for (int i = 1; i < mList.size(); i++) {
                file = FileHelper.getImageFile(filePaths[i]);
                // 上传图片（读不出的图片没有文件，跳过）
                if (file.exists()) {
                    params.put("file" + i, file);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        AsyncHttpClient mClient = new AsyncHttpClient();
        // Timeout of 500000 milliseconds for the whole multipart post.
        mClient.setTimeout(500000);
        mClient.post(HttpConfig.SERVICE + HttpConfig.SUBMIT_MAINTAIN,
                params, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // Closes the progress dialog only if it is still attached and showing.
                        if (dialogFragment != null && dialogFragment.getDialog() != null && dialogFragment.getDialog()
                                .isShowing()) {
                            dialogFragment.dismiss();
                        }
                        try {
                            String result = new String(responseBody, "UTF-8");
                            LogUtils.d("TAG", "提交维修返回数据:" + result);
                            JSONObject jsonObject = new JSONObject(result);
                            // Only an errorCode equal to HttpConfig.RESUlTCODE_SUCCESS counts as
                            // accepted: the user moves to RepairPropertyActivity and the host
                            // activity closes. Any other code re-enables submit so the user can
                            // try again.
                            if (jsonObject.getString("errorCode").equals(HttpConfig.RESUlTCODE_SUCCESS)) {
                                startActivity(new Intent(getActivity(), RepairPropertyActivity.class));
                                getActivity().finish();
                            } else {
                                btn_submit.setClickable(true);
                                ToastUtils.makeText(getActivity(), "服务器连接异常，请稍后连接..");
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        if (dialogFragment != null && dialogFragment.getDialog() != null && dialogFragment.getDialog()
                                .isShowing()) {
                            dialogFragment.dismiss();
                        }
                        // A network or HTTP failure also re-enables submit so the request can be
                        // sent again.
                        btn_submit.setClickable(true);
                        ToastUtils.makeText(getActivity(), "无法连接网络，请检查您的网络");
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK, such as a cancelled camera or picker, add nothing to the
        // grid.
        if (resultCode == getActivity().RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_FROM_ALBUM:
                    Uri uri = data.getData();
                    String path;
                    // A gallery URI with an authority is resolved to a file path through its DATA
                    // column; the first row is read and the cursor closed before the path is
                    // stored.
                    if (!TextUtils.isEmpty(uri.getAuthority())) {
                        Cursor cursor = getActivity().getContentResolver().query(uri, new String[]{MediaStore.Images
                                .Media.DATA}, null, null, null);
                        if (null == cursor) {
                            return;
                        }
                        cursor.moveToFirst();
                        path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        cursor.close();
                        pathImage = path;
                    }

                    break;
                case CHOOSE_FROM_CAMERA:
                    // The camera returns no path here, so it is rebuilt from indexNumber, which
                    // still holds the value used for EXTRA_OUTPUT when the camera was launched.
                    path = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOWNLOADS), "uploapictures" + indexNumber + ".jpg").getAbsolutePath();
                    pathImage = path;
                    break;
            }
        }
    }

    /**
     * Asks for confirmation before removing the photo at position. Removing it shifts later photos
     * down one index, so their upload names shift too: removing B from [tile, A, B, C] sends C as
     * file2.
     */
    protected void dialog(final int position) {
        View view = View.inflate(getActivity(), R.layout.dialog_upload, null);
        final Dialog dialog = DialogUtils.getDialog(getActivity(), view);
        view.findViewById(R.id.dialog_upload_tv_off).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.dialog_upload_tv_affirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mList.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Grid adapter over mList that reuses row views by keeping the ImageView in a ViewHoler tag.
     */
    class CommunityMaintainAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoler viewHoler;
            if (convertView == null) {
                viewHoler = new ViewHoler();
                convertView = View.inflate(getActivity(), R.layout.griditem_addpic, null);
                viewHoler.imageView = (ImageView) convertView.findViewById(R.id.imageView1);
                convertView.setTag(viewHoler);
            } else {
                viewHoler = (ViewHoler) convertView.getTag();
            }

            // Position 0 always draws the add-photo icon; other positions load the picked file as
            // a file URI through the shared image loader.
            if (position == 0) {
                viewHoler.imageView.setImageResource(R.mipmap.default_photo);
            } else {
                BaseApplication.imageLoader.displayImage(Uri.fromFile(new File(mList.get(position).path)).toString(),
                        viewHoler.imageView);
            }

            return convertView;
        }

        class ViewHoler {
            ImageView imageView;
        }
    }

    /**
     * Bottom sheet offering camera or gallery; each choice, the cancel entry and a tap on the
     * sheet background all close it.
     */
    private void ShowPickPopWin() {
        View view = View.inflate(getActivity(), R.layout.popwin_upload, null);
        final Dialog dialog = DialogUtils.getDialogBottom(getActivity(), view);
        view.findViewById(R.id.popwin_upload_rel_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.popwin_upload_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bumped before the name is built so this capture writes a new file;
                // onActivityResult reads the same value back to find it.
                indexNumber++;
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(),
                        "uploapictures" + indexNumber + ".jpg")));
                startActivityForResult(intent, CHOOSE_FROM_CAMERA);
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.popwin_upload_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gallery pick limited to image types from the external media store.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, CHOOSE_FROM_ALBUM);
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.popwin_upload_off).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!TextUtils.isEmpty(pathImage)) {
            dataBean = new DataBean();
            dataBean.path = pathImage;
            mList.add(dataBean);
            adapter = new CommunityMaintainAdapter();
            gridView1.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            pathImage = null;
        }
    }
}
