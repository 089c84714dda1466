package pc.nuoyi.com.propertycommunity.bean;

public class DataRecord {
	public String time;
	public String weekday;
	public String personphone;
	public String fixtype;//维修类型
	public String damagesituation;//损坏情况
	public String fixcompany;//维修公司
	public String fixperson;//维修人员
	public String fixdate;//维修时间
	public String datetime;//物业缴费时间
	public String money;//物业款
	public String feetype;//缴费类型：1，物业缴费；20，维修费 21，生活缴费 ，22，管道清洗费
	public String tradenumber;
	public String savedate;
	
}
