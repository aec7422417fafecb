/*
 * Holds a url, tips text and a phone number string for customer service.
 */
package com.talbezo.karaoke.model.system;

/**
 * 客服
 * 
 * @ClassName FromCustomerService
 */
public class FromCustomerService {

	public String url;

	public String tips;

	public String phoneNum;

}
