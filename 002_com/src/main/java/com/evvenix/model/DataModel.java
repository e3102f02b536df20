package com.evvenix.model;

/**
 * Response whose data is a plain string (hot comments, feedback, actions). Response of the api: code ("200" on success), message, and data.
 */
public class DataModel extends ApiModel<String> {
}
