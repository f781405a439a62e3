/*
 * Plain serializable holder for one red ticket's id, number, expiry date and amount, all kept as
 * strings with no parsing or checks. Being Serializable is what lets SdkManager.gotoTicketListAct
 * put a list of them, and the selected one, into an Intent as extras.
 */
package com.cyroza.game.sdk.entity;

import java.io.Serializable;

/**
 * 红券（优惠券）
 */
public class RedTicketDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private String redTicketID;
	private String redTicketNum;
	private String redTicketExpirationDate;
	private String redTicketAmount;

	public String getRedTicketID() {
		return redTicketID;
	}

	public void setRedTicketID(String redTicketID) {
		this.redTicketID = redTicketID;
	}

	public String getRedTicketNum() {
		return redTicketNum;
	}

	public void setRedTicketNum(String redTicketNum) {
		this.redTicketNum = redTicketNum;
	}

	public String getRedTicketExpirationDate() {
		return redTicketExpirationDate;
	}

	public void setRedTicketExpirationDate(String redTicketExpirationDate) {
		this.redTicketExpirationDate = redTicketExpirationDate;
	}

	public String getRedTicketAmount() {
		return redTicketAmount;
	}

	public void setRedTicketAmount(String redTicketAmount) {
		this.redTicketAmount = redTicketAmount;
	}
}
