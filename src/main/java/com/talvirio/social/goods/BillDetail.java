/*
 * Aggregates one order's header, the bill that paid it, its amounts and discounts, delivery
 * details and product lines. Money values are strings, so any sum or comparison needs parsing
 * first; discountPoint is the only numeric count. The order fields match OrderSummary by name and
 * type, except that here the bill is identified by billNo where OrderSummary uses billKey. The
 * nested objects billDiscount, logistics and products are held by reference and may each be null.
 */
package com.talvirio.social.goods;

import java.util.List;
import com.talvirio.social.goods.delivery.DeliveryOrder;

/**
 * Detail of one order (GET orders/{orderKey}) with the bill it was paid in.
 */
public class BillDetail {
	private String orderKey;
	private String orderNo;
	private Integer orderState;
	private String orderStateName;
	/**
	 * Nullable Long; unboxing a missing time throws NullPointerException.
	 */
	private Long orderCreateTime;
	private String billNo;
	private Integer billType;
	private Long billPayTime;
	/**
	 * amount, transportationAmount and actualAmount are three independent strings; this class
	 * never derives actualAmount from the others, so the three can disagree.
	 */
	private String amount;
	private String transportationAmount;
	private String actualAmount;
	/**
	 * A count held as Integer, while discountPointAmount holds its money value as text.
	 */
	private Integer discountPoint;
	private String discountPointAmount;
	private String discountBountyAmount;
	/**
	 * Same type as each ProductDetail.discount, but holds the discount for the whole bill.
	 */
	private CouponDiscount billDiscount;
	/**
	 * May be null; check it before reading its self or express part.
	 */
	private DeliveryOrder logistics;
	private List<ProductDetail> products;

	public String getOrderKey() {
		return orderKey;
	}

	public void setOrderKey(String orderKey) {
		this.orderKey = orderKey;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public Integer getOrderState() {
		return orderState;
	}

	public void setOrderState(Integer orderState) {
		this.orderState = orderState;
	}

	public String getOrderStateName() {
		return orderStateName;
	}

	public void setOrderStateName(String orderStateName) {
		this.orderStateName = orderStateName;
	}

	public Long getOrderCreateTime() {
		return orderCreateTime;
	}

	public void setOrderCreateTime(Long orderCreateTime) {
		this.orderCreateTime = orderCreateTime;
	}

	public String getBillNo() {
		return billNo;
	}

	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}

	public Integer getBillType() {
		return billType;
	}

	public void setBillType(Integer billType) {
		this.billType = billType;
	}

	public Long getBillPayTime() {
		return billPayTime;
	}

	public void setBillPayTime(Long billPayTime) {
		this.billPayTime = billPayTime;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getTransportationAmount() {
		return transportationAmount;
	}

	public void setTransportationAmount(String transportationAmount) {
		this.transportationAmount = transportationAmount;
	}

	public String getActualAmount() {
		return actualAmount;
	}

	public void setActualAmount(String actualAmount) {
		this.actualAmount = actualAmount;
	}

	public Integer getDiscountPoint() {
		return discountPoint;
	}

	public void setDiscountPoint(Integer discountPoint) {
		this.discountPoint = discountPoint;
	}

	public String getDiscountPointAmount() {
		return discountPointAmount;
	}

	public void setDiscountPointAmount(String discountPointAmount) {
		this.discountPointAmount = discountPointAmount;
	}

	public String getDiscountBountyAmount() {
		return discountBountyAmount;
	}

	public void setDiscountBountyAmount(String discountBountyAmount) {
		this.discountBountyAmount = discountBountyAmount;
	}

	public CouponDiscount getBillDiscount() {
		return billDiscount;
	}

	public void setBillDiscount(CouponDiscount billDiscount) {
		this.billDiscount = billDiscount;
	}

	public DeliveryOrder getLogistics() {
		return logistics;
	}

	public void setLogistics(DeliveryOrder logistics) {
		this.logistics = logistics;
	}

	public List<ProductDetail> getProducts() {
		return products;
	}

	public void setProducts(List<ProductDetail> products) {
		this.products = products;
	}
}
