/*
 * Shows shipping addresses, each row a map with the keys consignee, phone, address and id, and
 * gives every row an edit control and a delete control. Edit starts AddressActivity with the row's
 * map attached as an extra. Delete asks for confirmation in a MaterialDialog and then calls
 * deleteAddress, which builds a request body from device details and the row's id. The dialog is
 * kept in a field that its own button listeners read when pressed.
 */
package pc.nuoyi.com.propertycommunity.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONObject;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.activity.AddressActivity;
import pc.nuoyi.com.propertycommunity.entity.Address;
import pc.nuoyi.com.propertycommunity.entity.ClientDevice;
import pc.nuoyi.com.propertycommunity.entity.ReuestObject;
import pc.nuoyi.com.propertycommunity.utils.CommonUtils;
import pc.nuoyi.com.propertycommunity.utils.PhoneInfoUtils;

public class AddressAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * The caller's list itself is stored, not a copy, and getCount and getView read it on every
	 * call.
	 */
	private List<Map<String, Object>> listItems;
	
	public AddressAdapter(Context context, List<Map<String, Object>> listItems) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.listItems = listItems;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer rather than the row's map, so callers get no
		// row data from it.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and looks up the child views only for a fresh row; a recycled row reuses the
		// holder stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_my_address, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);	//收货人姓名
			holder.tv_phone_number = (TextView) convertView.findViewById(R.id.tv_phone_number);	//收货人手机号码
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);	//收货人收货地址
			holder.ll_address_update = (LinearLayout) convertView.findViewById(R.id.ll_address_update);	//修改收货地址
			holder.ll_address_delete = (LinearLayout) convertView.findViewById(R.id.ll_address_delete);	//删除收货地址
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		// Each value is cast to String, so an entry of another type throws ClassCastException; a
		// missing key yields null, which TextView shows as empty text.
		holder.tv_name.setText((String) listItems.get(position).get("consignee"));
		holder.tv_phone_number.setText((String) listItems.get(position).get("phone"));
		holder.tv_address.setText((String) listItems.get(position).get("address"));
		
		// Listeners are set again on every bind so that a recycled row acts on its current
		// position, which each anonymous listener captures.
		holder.ll_address_update.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//修改地址，将本条信息的所有字段放到界面上
				Intent intent = new Intent();
				intent.putExtra("isAdd", "1");					//isAdd=1表示修改地址
				// The cast needs the row map to be Serializable at run time (a HashMap is);
				// otherwise ClassCastException is thrown here.
				intent.putExtra("list", (Serializable) listItems.get(position));
				// Starting an activity from a context that is not an Activity fails without this
				// flag, and mContext may be any Context.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setClass(mContext, AddressActivity.class);
				mContext.startActivity(intent);
			}
		});
		
		holder.ll_address_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//确认后删除选中的地址
				mMaterialDialog = new MaterialDialog(mContext);
				if(mMaterialDialog != null){
			        mMaterialDialog.setTitle("提示")
			                .setMessage("确定要删除地址吗?")
			                .setPositiveButton("OK", new View.OnClickListener() {
			                    @Override
			                    public void onClick(View v) {
			                        mMaterialDialog.dismiss();
			        				// The dialog is dismissed first, then the row at the position
			        				// captured when this row was bound is handled.
			        				deleteAddress(position);
			                    }
			                })
			                .setNegativeButton("CANCEL", new View.OnClickListener() {
			                    @Override
			                    public void onClick(View v) {
			                        mMaterialDialog.dismiss();
			                    }
			                })
							.setCanceledOnTouchOutside(true)
			                .setOnDismissListener(new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {
								}
							})
			                .show();

				}
			}
		});
		
		return convertView;
	}

	/**
	 * Shared by all rows; it holds the dialog from the most recent delete tap.
	 */
	MaterialDialog mMaterialDialog;
	private void deleteAddress(int position){
		//组装删除地址的请求参数
		RequestParams params = new RequestParams();
		try {
			ReuestObject reuestObject = new ReuestObject();
			ClientDevice clientDevice = new ClientDevice();
			clientDevice.setApi(PhoneInfoUtils.getApi(CommonUtils.getContext()));
			clientDevice.setOsVersion(PhoneInfoUtils.getEdition(CommonUtils.getContext()));
			clientDevice.setResolution(PhoneInfoUtils.getWindow(CommonUtils.getContext()));
			reuestObject.setClientDevice(clientDevice);
			reuestObject.setProprietorid("2");	//测试物业公司ID
			Address address = new Address();
			// A row without an id throws NullPointerException here, which the catch below prints,
			// leaving params without a data entry.
			address.setId(listItems.get(position).get("id").toString());
			reuestObject.setData(address);
			reuestObject.setUserPhone("");	//测试手机号码
			reuestObject.setRequestIp(PhoneInfoUtils.getLocalIpAddress(CommonUtils.getContext()));
			
			// Serializes with fastjson to a string and parses that again as an org.json object, so
			// the value under data is a JSONObject with the same fields.
			params.put("data",new JSONObject(com.alibaba.fastjson.JSONObject.toJSONString(reuestObject)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Caches the looked-up child views in the row's tag so recycled rows skip findViewById.
	 */
	private class ViewHolder{
		public TextView tv_name;	//收货人名字
		public TextView tv_phone_number;	//收货人手机号码
		public TextView tv_address;		//收货地址
		public LinearLayout ll_address_update;	//修改收货地址
		public LinearLayout ll_address_delete;	//删除收货地址
	}
	
	
}
