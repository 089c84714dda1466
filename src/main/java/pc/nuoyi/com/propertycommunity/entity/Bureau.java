/*
 * Carries one gathering activity in either direction: setters fill in a request, and getters
 * expose values parsed from a reply. As a Data implementation it can be the payload of a request
 * wrapper. Every value, including dates, counts, money and flags, is held as a String, so any
 * parsing or arithmetic is left to the caller. Alongside the record fields it holds paging values
 * and a list, so one object can also describe a page query.
 */
package pc.nuoyi.com.propertycommunity.entity;

import java.util.List;

/**
 * @Description 约局活动信息实体类
 */
public class Bureau implements Data {
	private String id;//主键ID
	private String partytitle;//活动标题
	private String partystartdate;//报名开始日期
	private String partyenddate;//报名结束日期
	private String partystarttime;//活动开始时间
	private String partyendtime;//活动结束时间
	private String partynumber;//活动人数
	private String partyposition;//活动地址
	private String partymoney;//参加活动费用
	private String partyintroduce;//活动简介
	private String isphone;//是否显示领导人电话，0，不显示 1，显示
	private String status;//审核状态 0，暂停审核，1，审核通过 2：拒绝
	private String photocover;//封面图片地址
	private String photos;
	/**
	 * The paging values share the object with the record fields, so an instance used only as a
	 * query can leave the record fields null.
	 */
	private String limitsize;//每页条数
	private String pageindex;//页码
	/**
	 * A raw List with no element type, so any objects can be stored and callers must cast what
	 * they read.
	 */
	private List map;//实体类

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPartytitle() {
		return partytitle;
	}

	public void setPartytitle(String partytitle) {
		this.partytitle = partytitle;
	}

	public String getPartystartdate() {
		return partystartdate;
	}

	public void setPartystartdate(String partystartdate) {
		this.partystartdate = partystartdate;
	}

	public String getPartyenddate() {
		return partyenddate;
	}

	public void setPartyenddate(String partyenddate) {
		this.partyenddate = partyenddate;
	}

	public String getPartystarttime() {
		return partystarttime;
	}

	public void setPartystarttime(String partystarttime) {
		this.partystarttime = partystarttime;
	}

	public String getPartyendtime() {
		return partyendtime;
	}

	public void setPartyendtime(String partyendtime) {
		this.partyendtime = partyendtime;
	}

	public String getPartynumber() {
		return partynumber;
	}

	public void setPartynumber(String partynumber) {
		this.partynumber = partynumber;
	}

	public String getPartyposition() {
		return partyposition;
	}

	public void setPartyposition(String partyposition) {
		this.partyposition = partyposition;
	}

	public String getPartymoney() {
		return partymoney;
	}

	public void setPartymoney(String partymoney) {
		this.partymoney = partymoney;
	}

	public String getPartyintroduce() {
		return partyintroduce;
	}

	public void setPartyintroduce(String partyintroduce) {
		this.partyintroduce = partyintroduce;
	}

	public String getIsphone() {
		return isphone;
	}

	public void setIsphone(String isphone) {
		this.isphone = isphone;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPhotocover() {
		return photocover;
	}

	public void setPhotocover(String photocover) {
		this.photocover = photocover;
	}

	public String getPhotos() {
		return photos;
	}

	public void setPhotos(String photos) {
		this.photos = photos;
	}

	public String getLimitsize() {
		return limitsize;
	}

	public void setLimitsize(String limitsize) {
		this.limitsize = limitsize;
	}

	public String getPageindex() {
		return pageindex;
	}

	public void setPageindex(String pageindex) {
		this.pageindex = pageindex;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through it are seen by this
	 * object.
	 */
	public List getMap() {
		return map;
	}

	/**
	 * Keeps the caller's list reference. null is accepted and is returned as is.
	 */
	public void setMap(List map) {
		this.map = map;
	}
}
