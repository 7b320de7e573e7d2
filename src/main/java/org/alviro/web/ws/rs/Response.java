/*
 * Models a JSON reply with a numeric status and an optional entity and error object. Callers start
 * a Builder through status, ok or error, add data, and call build, which produces the private
 * SimpleResponse. toString serializes through one shared Jackson mapper that omits null
 * properties, so unset parts do not appear in the JSON.
 */
package org.alviro.web.ws.rs;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Objects;

import org.alviro.lang.helper.Assert;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * @name 标准 jax-rs Response
 */
public abstract class Response implements Serializable {

	private static final long serialVersionUID = 6259854012960862693L;

	/**
	 * @name 返回成功简单信息（状态码）
	 */
	public static Response SIMPLE_OK = status(Status.OK).build();

	/**
	 * @name 返回失败简单信息（状态码）
	 */
	public static Response SIMPLE_ERROR = status(Status.ERROR).build();

	/**
	 * @name 返回需要登录（状态码）
	 */
	public static Response SIMPLE_LOGIN = status(Status.LOGIN).build();

	/**
	 * @name Response 响应状态
	 */
	public static enum Status {
		/**
		 * Codes are shared: OK, SUCCESS and CUSTOMER give 0, ERROR and FAILED give -1, LOGIN and
		 * TIMEOUT give 1. Only the number reaches the response, so the constant's name cannot be
		 * recovered from it.
		 */
		OK(0), SUCCESS(0), ERROR(-1), FAILED(-1), LOGIN(1), TIMEOUT(1), CUSTOMER(0);
		private final int code;

		Status(final int code) {
			this.code = code;
		}

		private int getCode() {
			return this.code;
		}
	}

	/**
	 * JSON转换器，只输出非空的属性
	 */
	private static final ObjectMapper MAPPER = new ObjectMapper().setSerializationInclusion(JsonInclude.Include.NON_NULL);

	/**
	 * @name 转换为JSON字符串
	 */
	@Override
	public String toString() {
		try {
			return MAPPER.writeValueAsString(this);
		} catch (JsonProcessingException e) {
			// Wrapping the checked Jackson exception lets toString keep the signature it inherits
			// from Object.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * @name 获取状态值
	 */
	public abstract Integer getStatus();

	/**
	 * @name 获取实体数据
	 */
	public abstract Object getEntity();

	/**
	 * @name 获取错误信息
	 */
	public abstract Error getError();

	/**
	 * @name 构造的新的Response对象
	 */
	public static Builder status(final Status status) {
		// A null status is accepted here and is rejected only when build runs.
		return new Builder(status);
	}

	/**
	 * @name 构造的新的成功Response
	 */
	public static Builder ok() {
		return new Builder(Status.OK);
	}

	/**
	 * @name 构造一个新的错误Response
	 */
	public static Builder error() {
		return new Builder(Status.ERROR);
	}

	/**
	 * @name 具体实现的数据
	 */
	private static class SimpleResponse extends Response {
		private static final long serialVersionUID = -3320241857184947775L;
		/**
		 * Holds the enum's int code, not the Status constant.
		 */
		private final Integer status;
		private Object entity;
		private Error error;

		private SimpleResponse(final Integer status) {
			this.status = status;
		}

		private void setEntity(final Object entity) {
			this.entity = entity;
		}

		private void setError(final Error error) {
			this.error = error;
		}

		@Override
		public Integer getStatus() {
			return this.status;
		}

		@Override
		public Object getEntity() {
			return this.entity;
		}

		@Override
		public Error getError() {
			return this.error;
		}
	}

	/**
	 * @name 响应错误对象
	 */
	private static class Error {
		private final Integer code;
		private String message;

		private Error(final Integer code) {
			this.code = code;
		}

		private Error(final Integer code, final String message) {
			this.code = code;
			this.message = message;
		}

		public Integer getCode() {
			return code;
		}

		public String getMessage() {
			return message;
		}

	}

	/**
	 * @name Response 默认实体
	 */
	private static class DefaultEntity extends LinkedHashMap<String, Object> {
		private static final long serialVersionUID = -1195903312468298783L;
	}

	/**
	 * @name Response 建造者
	 */
	public static class Builder {

		private final Status status;
		private Object entity;
		private Error error;

		private Builder(final Status status) {
			this.status = status;
		}

		public Builder entity(final Object entity) {
			this.entity = entity;
			return this;
		}

		public Builder entity(final String attr, final Object val) {
			// A caller-supplied entity is dropped and replaced by a fresh map.
			// entity(list).entity("a",1) gives {"a":1}, while entity("a",1).entity("b",2) keeps
			// insertion order as {"a":1,"b":2}.
			if (!(this.entity instanceof DefaultEntity)) {
				this.entity = new DefaultEntity();
			}
			((DefaultEntity) this.entity).put(attr, val);
			return this;
		}

		public Builder error(Integer code) {
			// Each error call replaces any earlier error.
			this.error = new Error(code);
			return this;
		}

		public Builder error(Integer code, String message) {
			this.error = new Error(code, message);
			return this;
		}

		public Response build() {
			Assert.notNull(this.status, "Response status can not be null.");
			// The built response keeps the same entity reference, so later entity(attr, val) calls
			// on this builder also change responses already built.
			SimpleResponse response = new SimpleResponse(this.status.getCode());
			if (Objects.nonNull(this.entity))
				response.setEntity(this.entity);
			if (Objects.nonNull(this.error))
				response.setError(this.error);
			return response;
		}
	}
}
