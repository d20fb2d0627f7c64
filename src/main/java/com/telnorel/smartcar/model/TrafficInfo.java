package com.telnorel.smartcar.model;

import java.io.Serializable;
import java.util.List;

/**
 * 交通信息.
 */
public class TrafficInfo implements Serializable {

	/**
	 * Keep this value fixed so stored instances still deserialize.
	 */
	private static final long serialVersionUID = 3731644936837185166L;
	private String boardId;
	/**
	 * Serializing succeeds only if the List implementation held here is itself serializable.
	 */
	private List<TrafficStatus> trafficStatus;

	/**
	 * 无参构造函数.
	 */
	public TrafficInfo() {
	}

	/**
	 * 全参构造函数.
	 *
	 * @param boardId
	 * @param trafficStatus
	 */
	public TrafficInfo(String boardId, List<TrafficStatus> trafficStatus) {
		super();
		this.boardId = boardId;
		// Stores the caller's list itself, so later changes made through that list show up here.
		this.trafficStatus = trafficStatus;
	}

	/**
	 * 获取boardId.
	 *
	 * @return the boardId
	 */
	public String getBoardId() {
		return boardId;
	}

	/**
	 * 获取trafficStatus.
	 *
	 * @return the trafficStatus
	 */
	public List<TrafficStatus> getTrafficStatus() {
		return trafficStatus;
	}

	/**
	 * 设置boardId.
	 *
	 * @param boardId the boardId to set
	 */
	public void setBoardId(String boardId) {
		this.boardId = boardId;
	}

	/**
	 * 设置trafficStatus.
	 *
	 * @param trafficStatus the trafficStatus to set
	 */
	public void setTrafficStatus(List<TrafficStatus> trafficStatus) {
		this.trafficStatus = trafficStatus;
	}

	/**
	 * 返回String.
	 *
	 * @return the String
	 */
	@Override
	public String toString() {
		// Relies on the list's and TrafficStatus's toString; a null list prints "null".
		return "TrafficInfo [boardId=" + boardId + ", trafficStatus="
				+ trafficStatus + "]";
	}
}
