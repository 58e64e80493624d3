/*
 * Plain holder for a server reply: success flag, message, error text, module and method names, and
 * the payload in Result as a raw string that callers parse further. It has only accessors and no
 * validation, so unset fields stay null or false.
 */
package com.cn.rallevel.mothercommerce.model;

public class Result {
	protected String Message;
	protected boolean Success;
	protected String Error;
	protected String Module;
	protected String Method;
	protected String Result;

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public boolean isSuccess() {
		return Success;
	}

	public void setSuccess(boolean success) {
		Success = success;
	}

	public String getError() {
		return Error;
	}

	public void setError(String error) {
		Error = error;
	}

	public String getResult() {
		return Result;
	}

	public void setResult(String result) {
		Result = result;
	}

	public String getModule() {
		return Module;
	}

	public void setModule(String module) {
		Module = module;
	}

	public String getMethod() {
		return Method;
	}

	public void setMethod(String method) {
		Method = method;
	}
}
