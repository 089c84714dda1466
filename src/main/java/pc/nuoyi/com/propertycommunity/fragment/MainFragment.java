/*
 * Home page of the app, built as a BasePager. initView inflates the layout, stores its views in
 * fields and wires the message button and the grid. initData then fills the grid from
 * ListDataProject and starts two jobs. When the located city string is long enough, getWeatherData
 * fetches XML for a slice of it. getWeatherInfo parses that XML into a DOM, and
 * getWeatherBeanFromXml reads the root's children into the temperature, PM, air-quality, type and
 * icon views. getNewsNotice assembles a notice request carrying device details. initView must run
 * before initData, because initData and the weather callback both write to the views it stores.
 */
package pc.nuoyi.com.propertycommunity.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.activity.BureauActivity;
import pc.nuoyi.com.propertycommunity.activity.NeighborhoodHelpActivity;
import pc.nuoyi.com.propertycommunity.activity.TescoAcivity;
import pc.nuoyi.com.propertycommunity.adapter.MainGridAdapter;
import pc.nuoyi.com.propertycommunity.base.BasePager;
import pc.nuoyi.com.propertycommunity.config.HttpConfig;
import pc.nuoyi.com.propertycommunity.entity.ClientDevice;
import pc.nuoyi.com.propertycommunity.entity.Notice;
import pc.nuoyi.com.propertycommunity.entity.ReuestObject;
import pc.nuoyi.com.propertycommunity.utils.BaiduLocationUtil;
import pc.nuoyi.com.propertycommunity.newactivity.CommunityServicesActivity;
import pc.nuoyi.com.propertycommunity.newactivity.MessageListActivity;
import pc.nuoyi.com.propertycommunity.newactivity.MessageNotifyActivity;
import pc.nuoyi.com.propertycommunity.utils.CommonUtils;
import pc.nuoyi.com.propertycommunity.utils.ListDataProject;
import pc.nuoyi.com.propertycommunity.utils.PhoneInfoUtils;

public class MainFragment extends BasePager implements AdapterView.OnItemClickListener, View.OnClickListener {

    private View view;
    private ImageView btn_left;
    private GridView grid_view;
    private TextView txt_title;
    private MainGridAdapter adapter;
    private ImageButton btn_right;
    private BaiduLocationUtil baiduLocationUtil;
    /**
     * Raw string from BaiduLocationUtil.getCity. cityName is the slice appended to the weather
     * URL, and downtownAss is the slice shown in tv_city.
     */
    private String result;
    private String cityName;
    private String downtownAss;
    private TextView tv_wendu;
    private TextView tv_city;
    private TextView tv_pm;
    private TextView tv_type;
    private TextView tv_environment;
    private ImageView iv_weather_icon;
    /**
     * Passed as text to Notice.setLimitsize when getNewsNotice builds its request.
     */
    private String limitsize = "15";
    private TextView m_search_two;

    public MainFragment(Context mContext) {
        super(mContext);
    }

    @Override
    public View initView() {
        view = View.inflate(mContext, R.layout.activity_home, null);
        grid_view = (GridView) view.findViewById(R.id.gridview);
        btn_left = (ImageView) view.findViewById(R.id.btn_left);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        btn_right = (ImageButton) view.findViewById(R.id.btn_right);
        tv_wendu = (TextView) view.findViewById(R.id.tv_wendu);
        tv_city = (TextView) view.findViewById(R.id.tv_city);
        tv_pm = (TextView) view.findViewById(R.id.tv_pm);
        tv_type = (TextView) view.findViewById(R.id.tv_type);
        tv_environment = (TextView) view.findViewById(R.id.tv_environment);
        iv_weather_icon = (ImageView) view.findViewById(R.id.iv_weather_icon);
        btn_left.setImageResource(R.mipmap.icon);
        btn_right.setImageResource(R.mipmap.home_icon_message);
        btn_right.setOnClickListener(this);
        grid_view.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void initData() {
        // Grid positions follow the order of ListDataProject.dataList(), and the switch in
        // onItemClick depends on that order.
        adapter = new MainGridAdapter(mContext, ListDataProject.dataList());
        grid_view.setAdapter(adapter);
        baiduLocationUtil = new BaiduLocationUtil();
        result = baiduLocationUtil.getCity(mContext);
        // A located string shorter than 8 characters (no city located) leaves the weather panel as
        // it is. cityName takes indices 2–3 and downtownAss takes indices 5–7, so in a 10-character
        // result they are the 3rd–4th and 6th–8th characters.
        if (result.length() >= 8) {
            cityName = result.substring(2, 4);
            downtownAss = result.substring(5, 8);
            getWeatherData();
        }
        // Runs whether or not the location produced a city.
        getNewsNotice();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside 0 to 5 match no case and do nothing.
        switch (position) {
            case 0:
                mContext.startActivity(new Intent(mContext, CommunityServicesActivity.class));
                break;
            case 1:
                Intent intent = new Intent();
                // The list screen receives its title and a category index of 0 as extras.
                intent.putExtra("messagenotifytitle", "物业通知");
                intent.putExtra("position", 0);
                intent.setClass(mContext, MessageListActivity.class);
                // This is the only entry that opens one message category. The new-task flag lets the
                // start succeed even when mContext is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                break;
            case 2:
                mContext.startActivity(new Intent(mContext, NeighborhoodHelpActivity.class));
                break;
            case 3:
                mContext.startActivity(new Intent(mContext, BureauActivity.class));
                break;
            case 4:
                mContext.startActivity(new Intent(mContext, TescoAcivity.class));
                break;
            case 5:
                // Position 5 only shows a toast and opens no screen.
                Toast.makeText(mContext, "功能开发中......", Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * Builds a ReuestObject with api, OS version, resolution and local IP from PhoneInfoUtils. It
     * adds a Notice with limitsize and an empty notify type, a fixed proprietor id of "2" and an
     * empty phone. Any exception while doing this is printed and swallowed, which leaves params
     * without a "data" entry.
     */
    public void getNewsNotice() {
        RequestParams params = new RequestParams();
        try {
            //请求实体类
            ReuestObject reuestObject = new ReuestObject();
            //设置设备信息
            ClientDevice clientDevice = new ClientDevice();
            clientDevice.setApi(PhoneInfoUtils.getApi(CommonUtils.getContext()));//设置api
            clientDevice.setOsVersion(PhoneInfoUtils.getEdition(CommonUtils.getContext()));//设置版本号
            clientDevice.setResolution(PhoneInfoUtils.getWindow(CommonUtils.getContext()));//设置分辨率
            reuestObject.setClientDevice(clientDevice);//设置设备信息、
            //设置信息
            Notice notice = new Notice();
            notice.setLimitsize(limitsize);
            notice.setNotifytype("");
            reuestObject.setData(notice);
            reuestObject.setProprietorid("2");//设置业主ID
            reuestObject.setUserPhone("");//设置用户手机号
            reuestObject.setRequestIp(PhoneInfoUtils.getLocalIpAddress(CommonUtils.getContext()));//设置用户IP

            // fastjson serializes the bean to a JSON string, and org.json re-parses it, so params
            // holds a JSON object tree rather than plain text.
            params.put("data", new JSONObject(com.alibaba.fastjson.JSONObject.toJSONString(reuestObject)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // btn_right is the only view given this listener, so every click here opens the message
        // screen without checking the view id.
        mContext.startActivity(new Intent(mContext, MessageNotifyActivity.class));
    }

    /**
     * Issues a GET to HttpConfig.WEATHER with cityName appended. The response body goes to
     * getWeatherInfo. onFailure is empty, so a failed request leaves the weather views unchanged.
     */
    private void getWeatherData() {
        AsyncHttpClient mClient = new AsyncHttpClient();
        mClient.get(HttpConfig.WEATHER + cityName, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // new String decodes the body with the platform default charset.
                getWeatherInfo(new String(responseBody));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    /**
     * Parses the response text as XML and passes the root element's direct children to
     * getWeatherBeanFromXml. Any exception from parsing or from that walk is printed and
     * swallowed. Because views are only written at the end of the walk, no view is updated in that
     * case.
     */
    public void getWeatherInfo(String response) {
        try {
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = builderFactory.newDocumentBuilder();
            // getBytes re-encodes the text with the default charset so the parser can read it as a
            // byte stream.
            InputStream is = new ByteArrayInputStream(response.getBytes());
            Document doc = builder.parse(is);
            if (doc == null) {
                throw new Exception();
            }
            Element element = doc.getDocumentElement();
            NodeList childList = element.getChildNodes();
            getWeatherBeanFromXml(childList);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Walks the root's children once, keeping the last value seen for each field, then writes
     * every view in one pass at the end. Fields start as empty strings, so a missing element shows
     * as a bare suffix. For example, no wendu gives "°" and no pm25 gives "pm", and an empty type
     * falls to the default icon.
     */
    private void getWeatherBeanFromXml(NodeList childList) {

        String wendu = "";
        String city = "";
        String pmvalue = "";
        String quality = "";
        String imgType = "";
        for (int i = 0; i < childList.getLength(); i++) {
            // Each direct child is cast to Element. A child of any other node type throws
            // ClassCastException, which getWeatherInfo catches, so no view is set.
            Element e = (Element) childList.item(i);
            String tag = e.getTagName();
            String value = e.getTextContent();
            if ("city".equals(tag)) {
                // Reads only the first child node's value, so the element's text must be its first
                // child.
                city = e.getFirstChild().getNodeValue();

            } else if ("wendu".equals(tag)) {
                wendu = e.getFirstChild().getNodeValue();
            } else if ("environment".equals(tag)) {
                // Scans every child of environment. Element children named pm25 and quality supply
                // their first child's text, and a later duplicate overwrites an earlier one.
                Node s = e.getFirstChild();
                while (s != null) {
                    if (s.getNodeType() == Node.ELEMENT_NODE) {
                        if (s.getNodeName().equals("pm25")) {
                            pmvalue = s.getFirstChild().getNodeValue();
                        } else if (s.getNodeName().equals("quality")) {
                            quality = s.getFirstChild().getNodeValue();
                        }
                    }
                    s = s.getNextSibling();
                }
            } else if ("forecast".equals(tag)) {
                // Only the first child of forecast is checked, and it must itself be a weather
                // element, otherwise imgType stays empty. Inside it, every day child whose first
                // child is a type element overwrites imgType. With two such day entries, the
                // second one's type is used.
                Node y = e.getFirstChild();
                if (y.getNodeType() == Node.ELEMENT_NODE && y.getNodeName().equals("weather")) {
                    Node n = y.getFirstChild();
                    while (n != null) {
                        if (n.getNodeName().equals("day")) {
                            if (n.getFirstChild().getNodeName().equals("type")) {
                                imgType = n.getFirstChild().getFirstChild().getNodeValue();
                            }
                        }
                        n = n.getNextSibling();

                    }
                }
            }
        }
        tv_wendu.setText(wendu + "°");
        // tv_city shows downtownAss, taken from the located string, not the city parsed from the
        // response.
        tv_city.setText(downtownAss);
        tv_pm.setText("pm" + pmvalue);
        tv_type.setText(imgType);
        // Only 优 and 良 gain a prefix. Any other quality, including an empty one, is shown as it
        // stands.
        if (quality.equals("优")) {
            tv_environment.setText("空气优");
        } else if (quality.equals("良")) {
            tv_environment.setText("空气良");
        } else {
            tv_environment.setText(quality);
        }
        int image = getWeatherImage(imgType);
        iv_weather_icon.setImageResource(image);

    }

    /**
     * Maps a weather-type string to an image resource by exact string match, with several compound
     * forms sharing one image. For example, 多云转晴 returns biz_plugin_weather_duoyun. Any unmatched
     * string, including "", returns R.mipmap.home_weather_cloudy. The argument must not be null;
     * the caller here passes a string that starts as "".
     */
    public static int getWeatherImage(String weather) {
        if (weather.equals("多云") || weather.equals("多云转阴") || weather.equals("多云转晴")) {
            return R.drawable.biz_plugin_weather_duoyun;
        } else if (weather.equals("中雨") || weather.equals("中到大雨")) {
            return R.drawable.biz_plugin_weather_zhongyu;
        } else if (weather.equals("雷阵雨")) {
            return R.mipmap.home_weather_moderaterain;
        } else if (weather.equals("阵雨") || weather.equals("阵雨转多云")) {
            return R.drawable.biz_plugin_weather_zhenyu;
        } else if (weather.equals("暴雪")) {
            return R.drawable.biz_plugin_weather_baoxue;
        } else if (weather.equals("暴雨")) {
            return R.drawable.biz_plugin_weather_baoyu;
        } else if (weather.equals("大暴雨")) {
            return R.drawable.biz_plugin_weather_dabaoyu;
        } else if (weather.equals("大雪")) {
            return R.drawable.biz_plugin_weather_daxue;
        } else if (weather.equals("大雨") || weather.equals("大雨转中雨")) {
            return R.drawable.biz_plugin_weather_dayu;
        } else if (weather.equals("雷阵雨冰雹")) {
            return R.drawable.biz_plugin_weather_leizhenyubingbao;
        } else if (weather.equals("晴")) {
            return R.drawable.biz_plugin_weather_qing;
        } else if (weather.equals("沙尘暴")) {
            return R.drawable.biz_plugin_weather_shachenbao;
        } else if (weather.equals("特大暴雨")) {
            return R.drawable.biz_plugin_weather_tedabaoyu;
        } else if (weather.equals("雾") || weather.equals("雾霾")) {
            return R.drawable.biz_plugin_weather_wu;
        } else if (weather.equals("小雪")) {
            return R.drawable.biz_plugin_weather_xiaoxue;
        } else if (weather.equals("小雨")) {
            return R.drawable.biz_plugin_weather_xiaoyu;
        } else if (weather.equals("阴")) {
            return R.drawable.biz_plugin_weather_yin;
        } else if (weather.equals("雨夹雪")) {
            return R.drawable.biz_plugin_weather_yujiaxue;
        } else if (weather.equals("阵雪")) {
            return R.drawable.biz_plugin_weather_zhenxue;
        } else if (weather.equals("中雪")) {
            return R.drawable.biz_plugin_weather_zhongxue;
        }

        return R.mipmap.home_weather_cloudy;
    }
}
