/*
 * Holds a content type, a content string and a PNG display-characteristics descriptor, and
 * converts them to and from JSON with Gson. Gson creates the object through the no-argument
 * constructor and then fills the fields directly. The three-argument constructor sets all three
 * fields at once, and the setters change them one at a time.
 */
package com.alnolia.fidocombo.authenticator.common.asm.command;

import com.alnolia.fido.uaf.metadata.DisplayPNGCharacteristicsDescriptor;
import com.google.gson.JsonSyntaxException;

import util.PathUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class Transaction {
	
	private String contentType;

	private String content;

   /**
    * Gson serializes this as a nested JSON object from the descriptor's own fields. When the field
    * is null, toJSON leaves it out.
    */
   private DisplayPNGCharacteristicsDescriptor tcDisplayPNGCharacteristics;
    
    /**
     * Leaves every field null; fromJSON relies on Gson using it before fields are filled, and
     * callers can populate the object through the setters.
     */
    public Transaction () {
    	
    	
    }
    
    /**
     * Stores the arguments exactly as given and checks none of them for null or format.
     */
    public Transaction(String contentType, String content, DisplayPNGCharacteristicsDescriptor tcDisplayPNGCharacteristics) {
    	this.contentType = contentType;
    	this.content = content;
    	this.tcDisplayPNGCharacteristics = tcDisplayPNGCharacteristics;
    }

		public static Transaction fromJSON(String s) throws Exception {
				Gson parser = new Gson();
				try {
						Transaction  o = (Transaction) parser.fromJson(s, Transaction.class);
						return o;
				} catch (JsonSyntaxException e) {
						throw new Exception("JSON 문자열에 오류가 있음");
				}
		}
		
		public String getContent() {
			return content;
		}
				
		public String getContentType() {
			return contentType;
		}
		
		public DisplayPNGCharacteristicsDescriptor getTcDisplayPNGCharacteristics() {
			return tcDisplayPNGCharacteristics;
		}
		
		public void setContent(String content) {
			this.content = content;
		}
		
		public void setContentType(String contentType) {
			this.contentType = contentType;
		}
		
		public void setTcDisplayPNGCharacteristics(DisplayPNGCharacteristicsDescriptor tcDisplayPNGCharacteristics) {
			this.tcDisplayPNGCharacteristics = tcDisplayPNGCharacteristics;
		}
		
		public String toJSON() {
				return new GsonBuilder().create().toJson(this);
		}

		public String toJSONPrettyFormat() {
				GsonBuilder builder = new GsonBuilder();
				builder.setPrettyPrinting();
				return builder.create().toJson(this);
		}
		
		 @Override
	    public String toString() {
	        // The last part comes from the descriptor's own toString, and it prints null when no
	        // descriptor is set.
	        return "Transaction ["
	        	+"contentType="+ contentType + ", "
	        	+ "content="+content+", "
	          + "tcDisplayPNGCharacteristics="+ tcDisplayPNGCharacteristics + "]";
	    }
    
}
