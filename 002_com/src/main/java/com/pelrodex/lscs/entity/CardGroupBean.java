/*
 * Holds one card group record as mutable fields with accessors, carrying ids, names, occupation
 * data, status codes, a data version and two time values. Nothing here validates or computes;
 * numeric fields default to zero and strings to null until set. Unlike the shared-deck bean, it
 * does not implement Serializable.
 */
package com.pelrodex.lscs.entity;

public class CardGroupBean {


    /**
     * Time values are raw longs; the class neither converts them nor ties create_time to
     * edit_time, so an unset time reads as 0.
     */
    private long create_time;
    private int data_version;
    private long edit_time;
    private String groupId;
    private String groupInfo;
    private String groupName;
    /**
     * Status fields are plain ints with no range enforced here, and 0 is the default, so an unset
     * status cannot be told apart from one explicitly set to zero.
     */
    private int group_status;
    private String modelType;
    private String newName;
    private String occupationId;
    private String occupationName;
    private String planId;
    private int service_status;

    public long getCreate_time() {
        return create_time;
    }

    public int getData_version() {
        return data_version;
    }

    public String getGroupInfo() {
        return groupInfo;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getGroup_status() {
        return group_status;
    }

    public String getModelType() {
        return modelType;
    }

    public String getOccupationId() {
        return occupationId;
    }

    public String getOccupationName() {
        return occupationName;
    }

    public String getPlanId() {
        return planId;
    }

    public int getService_status() {
        return service_status;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setData_version(int data_version) {
        this.data_version = data_version;
    }

    public void setEdit_time(long edit_time) {
        this.edit_time = edit_time;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupInfo(String groupInfo) {
        this.groupInfo = groupInfo;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroup_status(int group_status) {
        this.group_status = group_status;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }

    public void setOccupationId(String occupationId) {
        this.occupationId = occupationId;
    }

    public void setOccupationName(String occupationName) {
        this.occupationName = occupationName;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setService_status(int service_status) {
        this.service_status = service_status;
    }
}
