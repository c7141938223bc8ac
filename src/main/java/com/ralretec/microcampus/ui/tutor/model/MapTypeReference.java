/*
 * Fastjson type token capturing Map<String, Object> for generic JSON parsing.
 */
package com.ralretec.microcampus.ui.tutor.model;

import com.alibaba.fastjson.TypeReference;

import java.util.Map;

class MapTypeReference extends TypeReference<Map<String, Object>> {
	
}
