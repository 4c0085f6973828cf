/*
 * Makes a SOAP 1.1 call in .NET style from plain string fields and returns the reply as text.
 * getWebService unpacks the event fields into arrays, and getRemoteInfo builds the request body,
 * adds an optional header, sends it and reads back a primitive result.
 */
package org.ellevel.main;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;

public class webServiceClass {
	/**
	 * Field 0 is the event ID and is skipped. Fields 5 to 8 are comma lists matched by index, so
	 * names "a,b" with values "1,2" send a=1 and b=2. An empty field 8 sends no parameters.
	 */
	public String getWebService(String[] strInfo){
		//服务地址
		String urlStr = strInfo[1];
		//命名空间
		String nameSpaceStr = strInfo[2];
		//方法名
		String methodStr = strInfo[3];
		//公共头结点
		String headerStr = strInfo[4];
		//Cook标签
		String headerNameStr[] = strInfo[5].split(",");
		//Cook值
		String headerValueStr[] = strInfo[6].split(",");
		//方法标签
		String paramNameStr[] = strInfo[7].split(",");
		//方法值
		String paramValueStr[] = strInfo[8].isEmpty() ? new String[0] : strInfo[8].split(",");
		return getRemoteInfo(urlStr, nameSpaceStr, methodStr, headerStr, headerNameStr, headerValueStr, paramNameStr, paramValueStr);
	}
	
    public String getRemoteInfo(String urlStr,String nameSpaceStr,String methodStr,String headerStr,String headerNameStr[],String headerValueStr[],String paramNameStr[],String paramValueStr[]){  
    	// 指定WebService的命名空间和调用的方法名  
        SoapObject rpc = new SoapObject(nameSpaceStr, methodStr);  
        // The loop runs over the values, not the names, so extra names are ignored. An empty value
        // list adds no properties, and more values than names throws
        // ArrayIndexOutOfBoundsException.
        int len=paramValueStr.length;
        int i ;
        // 设置调用WebService接口需要传入的参数  
        for(i=0;i<len;i++){
        	rpc.addProperty(paramNameStr[i], paramValueStr[i]);
        }
      
        // 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本（1.1）  
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(  
                110);  
        envelope.bodyOut = rpc;
        // The literal text "null" turns off the header. Otherwise one header element named
        // headerStr gets one child per header name, each holding the value at the same index, all
        // in the call's namespace.
        if(!headerStr.equals("null")){
        	Element[] header = new Element[1];       	
        	header[0] = new Element().createElement(nameSpaceStr, headerStr);     	
        	Element headerChild =null;
            	for(i=0;i<headerNameStr.length;i++){
                	headerChild =new Element().createElement(nameSpaceStr, headerNameStr[i]);
            		headerChild.addChild(Element.TEXT, headerValueStr[i]);
            		header[0].addChild(Element.ELEMENT, headerChild);
            }      
            envelope.headerOut=header; 
        } 
        // 按.NET方式编码请求
        envelope.dotNet = true;  
        envelope.setOutputSoapObject(rpc);
        
        String resultString =null;
        
        try {  
            // The SOAP action is the namespace and method joined with no separator, so "urn:svc/"
            // plus "Get" gives "urn:svc/Get". The namespace must carry its own trailing separator.
            HttpTransportSE transport = new HttpTransportSE(urlStr);  
            // 调用WebService  
            transport.call(nameSpaceStr+methodStr, envelope);  
            // 获取返回的数据  
            SoapPrimitive object = (SoapPrimitive) envelope.getResponse();
            // 获取返回的结果  
            resultString = object.toString(); 
          } catch (Exception e) {  
        	// Any failure lands here, including transport errors, faults and a reply that is not a
        	// SoapPrimitive. The caller always gets a string back, with "本地报错 " marking a local
        	// error.
        	resultString="本地报错 "+e.toString();
        } 
    	
    	return resultString;
    }
}
