/*
 * Request action that forwards url, params and method to HttpUtil.request; any method other than
 * "GET" is sent as a multipart POST.
 */
package com.ralretec.microcampus.api;

/**
 * 通过指定HTTP请求方式请示任务.
 * 
 * @see ApiClient
 * 
 */
class MethodRequestTask implements ApiClient.RequestAction {

	private final String url;

	private final RequestParams params;
	
	private final String method;
	
	MethodRequestTask(String url, RequestParams params,String method){
		this.url = url;
		this.params = params;
		this.method = method;
	}

	@Override
	public String call() throws ApiException {
		return HttpUtil.request(url, params, method);
	}

}
