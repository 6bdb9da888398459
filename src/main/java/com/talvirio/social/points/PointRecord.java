/*
 * One entry of a points history: a record key, a remark, when it was recorded, the point value and
 * the remaining balance.
 */
package com.talvirio.social.points;

public class PointRecord {
	private String recordKey;
	private String remark;
	private Long recordTime;
	private Integer point;
	/**
	 * Stored as given next to point. Nothing here checks that it follows from earlier records.
	 */
	private Integer remainPoint;

	public String getRecordKey() {
		return recordKey;
	}

	public void setRecordKey(String recordKey) {
		this.recordKey = recordKey;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Long getRecordTime() {
		return recordTime;
	}

	public void setRecordTime(Long recordTime) {
		this.recordTime = recordTime;
	}

	public Integer getPoint() {
		return point;
	}

	public void setPoint(Integer point) {
		this.point = point;
	}

	public Integer getRemainPoint() {
		return remainPoint;
	}

	public void setRemainPoint(Integer remainPoint) {
		this.remainPoint = remainPoint;
	}
}
