package com.evvenix.model;

/**
 * Response of a file upload; data is the url of the stored file. Response of the api: code ("200" on success), message, and data.
 */
public class PostFileModel extends ApiModel<String> {
}
