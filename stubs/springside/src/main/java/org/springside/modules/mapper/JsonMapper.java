/*
 * Stand-in for springside 4's org.springside.modules.mapper.JsonMapper, which no registry here serves.
 * Only the members the project calls (JacksonUtils), handing the work on to Jackson's ObjectMapper.
 */
package org.springside.modules.mapper;

import java.io.IOException;
import java.util.Collection;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

public class JsonMapper {

	private final ObjectMapper mapper = new ObjectMapper();

	public ObjectMapper getMapper() {
		return mapper;
	}

	public <T> T fromJson(String jsonString, Class<T> clazz) {
		return fromJson(jsonString, mapper.getTypeFactory().constructType(clazz));
	}

	public <T> T fromJson(String jsonString, JavaType javaType) {
		try {
			return mapper.readValue(jsonString, javaType);
		} catch (IOException e) {
			// On a parse error this stub throws, whereas springside's JsonMapper logs a warning
			// and returns null.
			throw new IllegalArgumentException("parse json string error: " + jsonString, e);
		}
	}

	@SuppressWarnings("rawtypes")
	public JavaType contructCollectionType(Class<? extends Collection> collectionClass, Class<?> elementClass) {
		return mapper.getTypeFactory().constructCollectionType(collectionClass, elementClass);
	}

	public String toJson(Object object) {
		try {
			return mapper.writeValueAsString(object);
		} catch (IOException e) {
			throw new IllegalArgumentException("write to json string error: " + object, e);
		}
	}

	public String toJsonP(String functionName, Object object) {
		return functionName + "(" + toJson(object) + ")";
	}
}
