/*
 * Carries one order's details as a mutable bean: identifiers, a state code with its display name,
 * money amounts, timestamps, and nested delivery, product, discount and per-order summary data.
 * Nothing is computed here. Each getter returns the field exactly as its setter stored it, so any
 * derived value, such as a total, must already be filled in by whoever builds the object.
 */
package com.talvirio.social.order;

import com.talvirio.social.goods.CouponDiscount;
import com.talvirio.social.goods.OrderSummary;
import com.talvirio.social.goods.ProductDetail;
import com.talvirio.social.goods.delivery.DeliveryOrder;
import java.util.List;

public class Order {
	private String billKey;
	private String billNo;
	/**
	 * A primitive int, so an order whose state was never set reads as 0 rather than null. The
	 * boxed fields below can be null, which lets callers tell an absent value apart.
	 */
	private int state;
	private String stateName;
	private String cancelReason;
	private Integer type;
	/**
	 * The money values are kept as strings and never parsed here, so their format and rounding are
	 * whatever the producer wrote. Convert them, for example to BigDecimal, before comparing or
	 * adding them.
	 */
	private String amount;
	private String transportationAmount;
	private String needAmount;
	private String actualAmount;
	/**
	 * A boxed count, unlike the string amounts around it; it stays null when not supplied.
	 */
	private Integer discountPoint;
	private String discountPointAmount;
	private String discountBountyAmount;
	/**
	 * Timestamps are held as Long numbers, and this class does no unit conversion on them. A null
	 * means the value was not supplied.
	 */
	private Long createTime;
	private Long payTime;
	private Long cancelTime;
	private DeliveryOrder logistics;
	/**
	 * The setters store the caller's list reference as it is, so later changes to that list show
	 * through the getter.
	 */
	private List<ProductDetail> products;
	private CouponDiscount discount;
	private List<OrderSummary> orders;

	public String getBillKey() {
		return billKey;
	}

	public void setBillKey(String billKey) {
		this.billKey = billKey;
	}

	public String getBillNo() {
		return billNo;
	}

	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public String getCancelReason() {
		return cancelReason;
	}

	public void setCancelReason(String cancelReason) {
		this.cancelReason = cancelReason;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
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

	public String getNeedAmount() {
		return needAmount;
	}

	public void setNeedAmount(String needAmount) {
		this.needAmount = needAmount;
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

	public Long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public Long getPayTime() {
		return payTime;
	}

	public void setPayTime(Long payTime) {
		this.payTime = payTime;
	}

	public Long getCancelTime() {
		return cancelTime;
	}

	public void setCancelTime(Long cancelTime) {
		this.cancelTime = cancelTime;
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

	public CouponDiscount getDiscount() {
		return discount;
	}

	public void setDiscount(CouponDiscount discount) {
		this.discount = discount;
	}

	public List<OrderSummary> getOrders() {
		return orders;
	}

	public void setOrders(List<OrderSummary> orders) {
		this.orders = orders;
	}
}
