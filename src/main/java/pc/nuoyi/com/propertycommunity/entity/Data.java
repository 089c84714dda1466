package pc.nuoyi.com.propertycommunity.entity;

/**
 * @Description 请求接口的特定数据实体类
 */
public interface Data {
}
