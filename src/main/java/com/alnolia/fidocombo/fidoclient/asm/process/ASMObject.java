package com.alnolia.fidocombo.fidoclient.asm.process;

import com.alnolia.fido.uaf.protocol.Extension;
import com.alnolia.fido.uaf.protocol.Version;
import com.alnolia.fidocombo.fidoclient.asm.auth.AuthenticateIn;
import com.alnolia.fidocombo.fidoclient.asm.auth.AuthenticateOut;
import com.alnolia.fidocombo.fidoclient.asm.dereg.DeregisterIn;
import com.alnolia.fidocombo.fidoclient.asm.message.ASMRequest;
import com.alnolia.fidocombo.fidoclient.asm.message.ASMResponse;
import com.alnolia.fidocombo.fidoclient.asm.message.Request;
import com.alnolia.fidocombo.fidoclient.asm.reg.GetInfoOut;
import com.alnolia.fidocombo.fidoclient.asm.reg.GetRegistrationsOut;
import com.alnolia.fidocombo.fidoclient.asm.reg.RegisterIn;
import com.alnolia.fidocombo.fidoclient.asm.reg.RegisterOut;
import com.alnolia.fidocombo.fidoclient.util.JsonUtil;
import com.google.gson.JsonParseException;
import com.google.gson.internal.bind.f;
import com.google.gson.internal.bind.m_2;

import app.bridge.DelegateBridge;

import java.lang.reflect.Type;
import java.util.Hashtable;

import json.DeserializationContext;
import json.ElementDeserializer;
import json.ElementSerializer;
import json.JsonMapper;
import json.JsonMapperBuilder;
import json.JsonNullValue;
import json.JsonObjectValue;
import json.JsonPrimitiveValue;
import json.JsonValue;
import json.SerializationContext;

/**
 * The mapper is shared by all instances. subDatatype is static and overwritten by every
 * constructor, and both adaptors read it when they run. So the most recently constructed object
 * decides which args and responseData class is used.
 */
public abstract class ASMObject implements JsonUtil{

	protected static JsonMapper gson;
	static String subDatatype;
	
	public ASMObject(String subDatatype)
	{
		// shared mapper with the ASM message adaptors, built once
		if(gson == null){
			JsonMapperBuilder builder = new JsonMapperBuilder();
			builder.registerAdapter(ASMResponse.class, new ASMResponseAdaptor());
			builder.registerAdapter(ASMRequest.class, new ASMRequestAdaptor());
			gson = builder.build();
		}
		ASMObject.subDatatype = subDatatype;
		
	}
	
	/**
	 * Deserialize and Serialize for ASMRequest  
	 *
	 */
	public static class ASMRequestAdaptor  implements ElementSerializer, ElementDeserializer {
		
		/**
		 * Maps a subtype name to the class of a request's "args".
		 */
		private static Hashtable<String, Class> reqtable = new Hashtable<String, Class>();
		static {
			reqtable.put("RegisterIn", RegisterIn.class);
			reqtable.put("AuthenticateIn", AuthenticateIn.class);
			reqtable.put("DeregisterIn", DeregisterIn.class);
			
		}

		/**
		 * Private, so only ASMObject can create this adaptor when it registers it.
		 */
		private ASMRequestAdaptor() {}

		@Override
		public JsonValue serialize(Object src, Type typeOfSrc,
				SerializationContext context) {
			// Any source that is not an ASMRequest fails the cast.
			return serialize((ASMRequest)src, typeOfSrc, context);
		}
		
		@Override
		public ASMRequest deserialize(JsonValue json, Type typeOfT, DeserializationContext context)
				throws JsonParseException {
			// "requestType" is read unconditionally. asmVersion, authenticatorIndex, args and exts
			// are set only when present.
			ASMRequest request = new ASMRequest(subDatatype);

			request.setRequestType((Request) ((DelegateBridge) context).fromJsonValue(json.asObject().get("requestType"), Request.class));
			
			JsonValue e = json.asObject().get("asmVersion");
			if(e != null)
				request.setAsmVersion((Version) ((DelegateBridge) context).fromJsonValue(e, Version.class));
			
			e = json.asObject().get("authenticatorIndex");
			if(e != null)
				request.setAuthenticatorIndex(e.asShort());
			
			e = json.asObject().get("args");
			if(e != null)
			{
				Class c = reqtable.get(subDatatype);
				// args can only be decoded when the current subtype has an entry in reqtable.
				if(c == null)
					throw new JsonParseException("Not defined type...");
				request.setArgs(((DelegateBridge) context).fromJsonValue(e, c));
			}

			e = json.asObject().get("exts");
			if(e != null)
				request.setExts((Extension[]) ((DelegateBridge) context).fromJsonValue(e, Extension[].class));
			
			return request;
		}

		public JsonValue serialize(ASMRequest src, Type typeOfSrc, SerializationContext context) {
			JsonObjectValue request = new JsonObjectValue();
			JsonMapper mapper = ((m_2)((DelegateBridge) context).delegate).c;

			f tree = new f();
			mapper.write(src.getRequestType(), Request.class, tree);
			request.add("requestType", tree.O());
			
			if(src.getAsmVersion() != null)
			{
				tree = new f();
				mapper.write(src.getAsmVersion(), Version.class, tree);
				request.add("asmVersion", tree.O());
			}
				
			// authenticatorIndex is always written, as JSON null when absent. asmVersion, args and
			// exts are left out entirely when null.
			JsonValue e;
			Short s = src.getAuthenticatorIndex();
			if(s == null)
				e = JsonNullValue.INSTANCE;
			else
			{
				JsonPrimitiveValue v = new JsonPrimitiveValue();
				v.setValue(s);
				e = v;
			}
			request.add("authenticatorIndex", e);
			
			Object o = src.getArgs();
			if(o != null)
			{
				Class c = reqtable.get(subDatatype);
				
				tree = new f();
				mapper.write(o, c, tree);
				request.add("args", tree.O());
			}
			
			Extension[] exts = src.getExts();
			if(exts != null)
			{
				tree = new f();
				mapper.write(exts, exts.getClass(), tree);
				request.add("exts", tree.O());
			}

			return request;
		}
	}
	
	/**
	 * Deserialize and Serialize for ASMResponse   
	 *
	 */
	public static class ASMResponseAdaptor implements ElementSerializer, ElementDeserializer {
		
		/**
		 * Maps a subtype name to the class of a response's "responseData".
		 */
		private static Hashtable<String, Class> restable = new Hashtable<String, Class>();
		static {
			restable.put("GetInfoOut", GetInfoOut.class);
			restable.put("RegisterOut", RegisterOut.class);
			restable.put("AuthenticateOut", AuthenticateOut.class);
			restable.put("GetRegistrationsOut", GetRegistrationsOut.class);
			
		}

		private ASMResponseAdaptor() {}
		
		@Override
		public JsonValue serialize(Object src, Type typeOfSrc, SerializationContext context) {
			return serialize((ASMResponse) src, typeOfSrc, context);
		}
		
		@Override
		public ASMResponse deserialize(JsonValue json, Type typeOfT, DeserializationContext context)
				throws JsonParseException {

			// "statusCode" is required here. responseData and exts are optional.
			ASMResponse response = new ASMResponse(subDatatype);
			response.setStatusCode(json.asObject().get("statusCode").asShort());
			
			JsonValue e = json.asObject().get("responseData");
			if(e != null)
			{
				Class c;
				c = restable.get(subDatatype);
				// responseData can only be decoded when the current subtype is registered in
				// restable.
				if(c == null)
					throw new JsonParseException("Not defined type...");
				response.setResponseData(((DelegateBridge) context).fromJsonValue(e, c));
			}

			e = json.asObject().get("exts");
			if(e != null)
				response.setExts((Extension[]) ((DelegateBridge) context).fromJsonValue(e, Extension[].class));
			
			return response;
		}

		public JsonValue serialize(ASMResponse src, Type typeOfSrc, SerializationContext context) {
			JsonObjectValue response = new JsonObjectValue();
			
			// statusCode is always written, as JSON null when absent, so the key is present in
			// every output.
			JsonValue e;
			Short s = src.getStatusCode();
			
			if(s == null)
				e = JsonNullValue.INSTANCE;
			else
			{
				JsonPrimitiveValue v = new JsonPrimitiveValue();
				v.setValue(s);
				e = (JsonValue)v;
			}
			response.add("statusCode", e);
			
			Object o = src.getResponseData();
			if(o != null)
			{
				Type c = restable.get(subDatatype);
				JsonMapper mapper = ((m_2)((DelegateBridge) context).delegate).c;
				f tree = new f();
				mapper.write(o, c, tree);
				response.add("responseData", tree.O());
			}
			
			Extension[] exts = src.getExts();
			if(exts != null)
			{
				JsonMapper mapper = ((m_2)((DelegateBridge) context).delegate).c;
				f tree = new f();
				mapper.write(exts, exts.getClass(), tree);
				response.add("exts", tree.O());
			}

			return response;
		}
	}
}
