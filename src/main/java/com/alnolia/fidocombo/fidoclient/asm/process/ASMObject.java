/*
 * Supplies the shared Gson instance and the JSON mapping for ASM request and response envelopes,
 * whose args and responseData payloads change type from message to message. Each constructor
 * stores its subDatatype in a static field. Both adaptors read that field at conversion time to
 * pick the payload class from their tables. The most recently constructed ASMObject therefore
 * decides how every later message is mapped, so an object with the right subDatatype must be
 * created before a message is converted.
 */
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
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Hashtable;

public abstract class ASMObject implements JsonUtil{

	protected static Gson gson;
	/**
	 * Shared by all instances, and the value from the last constructor wins; deserialization also
	 * passes it into each new ASMRequest or ASMResponse.
	 */
	static String subDatatype;
	
	public ASMObject(String subDatatype)
	{
		// shared mapper with the ASM message adaptors, built once
		if(gson == null){
			GsonBuilder builder = new GsonBuilder();
			builder.registerTypeAdapter(ASMResponse.class, new ASMResponseAdaptor());
			builder.registerTypeAdapter(ASMRequest.class, new ASMRequestAdaptor());
			gson = builder.create();
		}
		ASMObject.subDatatype = subDatatype;
		
	}
	
	/**
	 * Deserialize and Serialize for ASMRequest  
	 *
	 */
	public static class ASMRequestAdaptor  implements JsonSerializer, JsonDeserializer {
		
		/**
		 * Maps a subDatatype to the class of the args payload; a subDatatype missing from this
		 * table makes deserialization of args fail.
		 */
		private static Hashtable<String, Class> reqtable = new Hashtable<String, Class>();
		static {
			reqtable.put("RegisterIn", RegisterIn.class);
			reqtable.put("AuthenticateIn", AuthenticateIn.class);
			reqtable.put("DeregisterIn", DeregisterIn.class);
			
		}

		private ASMRequestAdaptor() {}

		@Override
		public JsonElement serialize(Object src, Type typeOfSrc,
				JsonSerializationContext context) {
			// The cast makes the call bind to the typed overload below instead of recursing into
			// this one.
			return serialize((ASMRequest)src, typeOfSrc, context);
		}
		
		@Override
		public ASMRequest deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
				throws JsonParseException {
			ASMRequest request = new ASMRequest(subDatatype);

			// requestType is read without a presence check, unlike the optional fields that follow
			// it.
			request.setRequestType((Request) context.deserialize(json.getAsJsonObject().get("requestType"), Request.class));
			
			JsonElement e = json.getAsJsonObject().get("asmVersion");
			if(e != null)
				request.setAsmVersion((Version) context.deserialize(e, Version.class));
			
			e = json.getAsJsonObject().get("authenticatorIndex");
			if(e != null)
				request.setAuthenticatorIndex(e.getAsShort());
			
			e = json.getAsJsonObject().get("args");
			if(e != null)
			{
				// The table is consulted only when args is present, so a request without args
				// parses under any subDatatype.
				Class c = reqtable.get(subDatatype);
				if(c == null)
					throw new JsonParseException("Not defined type...");
				request.setArgs(context.deserialize(e, c));
			}

			e = json.getAsJsonObject().get("exts");
			if(e != null)
				request.setExts((Extension[]) context.deserialize(e, Extension[].class));
			
			return request;
		}

		public JsonElement serialize(ASMRequest src, Type typeOfSrc, JsonSerializationContext context) {
			JsonObject request = new JsonObject();
			request.add("requestType", context.serialize(src.getRequestType(), Request.class));
			
			if(src.getAsmVersion() != null)
			{
				request.add("asmVersion", context.serialize(src.getAsmVersion(), Version.class));
			}
				
			JsonElement e;
			Short s = src.getAuthenticatorIndex();
			// A missing index is written as an explicit JSON null, while a missing asmVersion or
			// exts leaves its key out entirely.
			if(s == null)
				e = JsonNull.INSTANCE;
			else
			{
				JsonPrimitive v = new JsonPrimitive(s);
				e = v;
			}
			request.add("authenticatorIndex", e);
			
			Object o = src.getArgs();
			if(o != null)
			{
				Class c = reqtable.get(subDatatype);
				
				request.add("args", context.serialize(o, c));
			}
			
			Extension[] exts = src.getExts();
			if(exts != null)
			{
				request.add("exts", context.serialize(exts, exts.getClass()));
			}

			return request;
		}
	}
	
	/**
	 * Deserialize and Serialize for ASMResponse   
	 *
	 */
	public static class ASMResponseAdaptor implements JsonSerializer, JsonDeserializer {
		
		/**
		 * Plays the same role as reqtable for responseData, mapping a subDatatype to its output
		 * class, for example GetInfoOut for a GetInfo reply.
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
		public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
			return serialize((ASMResponse) src, typeOfSrc, context);
		}
		
		@Override
		public ASMResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
				throws JsonParseException {

			ASMResponse response = new ASMResponse(subDatatype);
			// statusCode is treated as required, because getAsShort is called directly on whatever
			// get returns.
			response.setStatusCode(json.getAsJsonObject().get("statusCode").getAsShort());
			
			JsonElement e = json.getAsJsonObject().get("responseData");
			if(e != null)
			{
				Class c;
				c = restable.get(subDatatype);
				// An unmapped subDatatype is rejected only when responseData is present; a
				// status-only reply still parses.
				if(c == null)
					throw new JsonParseException("Not defined type...");
				response.setResponseData(context.deserialize(e, c));
			}

			e = json.getAsJsonObject().get("exts");
			if(e != null)
				response.setExts((Extension[]) context.deserialize(e, Extension[].class));
			
			return response;
		}

		public JsonElement serialize(ASMResponse src, Type typeOfSrc, JsonSerializationContext context) {
			JsonObject response = new JsonObject();
			
			JsonElement e;
			Short s = src.getStatusCode();
			
			// A null status code is written as JSON null, which keeps the statusCode key in the
			// object.
			if(s == null)
				e = JsonNull.INSTANCE;
			else
			{
				JsonPrimitive v = new JsonPrimitive(s);
				e = (JsonElement)v;
			}
			response.add("statusCode", e);
			
			Object o = src.getResponseData();
			if(o != null)
			{
				Type c = restable.get(subDatatype);
				// Uses the same static subDatatype as deserialize, so serializing a response made
				// under a different subDatatype maps its data with the wrong class.
				response.add("responseData", context.serialize(o, c));
			}
			
			Extension[] exts = src.getExts();
			if(exts != null)
			{
				response.add("exts", context.serialize(exts, exts.getClass()));
			}

			return response;
		}
	}
}
