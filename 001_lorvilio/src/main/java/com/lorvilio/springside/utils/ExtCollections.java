/*
 * Adds two map-building helpers to the Collections3 utilities. One indexes collection elements by
 * a bean property read through their getters. The other copies map entries whose keys start with a
 * prefix into a new insertion-ordered map, with that prefix stripped.
 */
package com.lorvilio.springside.utils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang3.Validate;
import org.springside.modules.utils.Collections3;
import org.springside.modules.utils.Reflections;

public abstract class ExtCollections extends Collections3 {
	/**
	 * 提取集合中的对象的属性(通过Getter函数), 组合成Map.
	 * 
	 * @param collection
	 *            来源集合.
	 * @param keyPropertyName
	 *            要提取作为key的属性名.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Map extractToMap(final Collection collection,
			final String keyPropertyName) {
		// Elements with equal key values keep only the last one, and those with a null property
		// share the null key.
		Map map = new HashMap<Object, Object>(collection.size());
		try {
			for (Object obj : collection) {
				map.put(PropertyUtils.getProperty(obj, keyPropertyName), obj);
			}
			return map;
		} catch (Exception e) {
			// Any getter or reflection failure is rethrown unchecked, so no partial map is
			// returned.
			throw Reflections.convertReflectionExceptionToUnchecked(e);
		}
	}

	/**
	 * 过滤Map中开头不是指定字符的key.
	 * 
	 * @param paramMap
	 *            原参数Map
	 * @param filterPrefix
	 *            要过滤的前缀字符
	 * @return 新参数Map
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Map<String, Object> extractMapStartingWith(Map paramMap,
			String filterPrefix) {
		Validate.notNull(paramMap, "Source Map must not be null");
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		// A null prefix is treated as empty, which keeps every key unchanged.
		if (filterPrefix == null)
			filterPrefix = "";
		Iterator paramNames = paramMap.keySet().iterator();
		while (paramNames != null && paramNames.hasNext()) {
			// Keys are cast to String, so a non-String key throws ClassCastException.
			String paramName = (String) paramNames.next();
			if (!"".equals(filterPrefix) && !paramName.startsWith(filterPrefix))
				continue;
			// For example, prefix "search_" and key "search_name" give the key "name".
			String unprefixed = paramName.substring(filterPrefix.length());
			Object value = paramMap.get(paramName);
			params.put(unprefixed, value);
		}
		return params;
	}
}
