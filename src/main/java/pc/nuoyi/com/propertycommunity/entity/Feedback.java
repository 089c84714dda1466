/*
 * Request payload with one field, the feedback text, usable wherever a Data value is expected.
 */
package pc.nuoyi.com.propertycommunity.entity;

/**
 * 用于请求接口的 反馈信息接口 的类
 */
public class Feedback implements Data {

    //反馈内容
    private String advicecontent;

    public String getAdvicecontent() {
        return advicecontent;
    }

    public void setAdvicecontent(String advicecontent) {
        this.advicecontent = advicecontent;
    }
}
