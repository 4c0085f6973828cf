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
		String ipStr = strInfo[1];
		//命名空间
		String nameSpaceStr = strInfo[2];
		//方法名
		String methodStr = strInfo[3];
		//公共头结点
		String publicFirstHeadStr = strInfo[4];
		//Cook标签
		String CookFastStr[] = strInfo[5].split(",");
		//Cook值
		String CookFastInfoStr[] = strInfo[6].split(",");
		//方法标签
		String FastStr[] = strInfo[7].split(",");
		//方法值
		String FastInfoStr[] = strInfo[8].isEmpty() ? new String[0] : strInfo[8].split(",");
		return getRemoteInfo(ipStr, nameSpaceStr, methodStr, publicFirstHeadStr, CookFastStr, CookFastInfoStr, FastStr, FastInfoStr);
	}
	
    public String getRemoteInfo(String ipStr,String nameSpaceStr,String methodStr,String CookStr,String CookFastStr[],String CookFastInfoStr[],String fastStr[],String fastInfoStr[]){  
    	// 指定WebService的命名空间和调用的方法名  
        SoapObject rpc = new SoapObject(nameSpaceStr, methodStr);  
        // The loop count comes from the value list, so every value needs a name at the same index.
        int len=fastInfoStr.length;
        int i ;
        // 设置调用WebService接口需要传入的参数  
        for(i=0;i<len;i++){
        	rpc.addProperty(fastStr[i], fastInfoStr[i]);
        }
      
        // 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本（1.1）  
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(  
                110);  
        envelope.bodyOut = rpc;
        // The literal text "null", not a null reference, turns the header off.
        if(!CookStr.equals("null")){
        	Element[] header = new Element[1];       	
        	header[0] = new Element().createElement(nameSpaceStr, CookStr);     	
        	Element Oldelement =null;
            	// The count follows the header name list, and each name takes the value at the
            	// same index.
            	for(i=0;i<CookFastStr.length;i++){
                	Oldelement =new Element().createElement(nameSpaceStr, CookFastStr[i]);
            		Oldelement.addChild(Element.TEXT, CookFastInfoStr[i]);
            		header[0].addChild(Element.ELEMENT, Oldelement);
            }      
            envelope.headerOut=header; 
        } 
        // 按.NET方式编码请求
        envelope.dotNet = true;  
        envelope.setOutputSoapObject(rpc);
        
        String resultString =null;
        
        try {  
            // The SOAP action is the namespace and method joined with nothing between, so any
            // separator has to be part of the namespace.
            HttpTransportSE transport = new HttpTransportSE(ipStr);  
            // 调用WebService  
            transport.call(nameSpaceStr+methodStr, envelope);  
            // 获取返回的数据  
            SoapPrimitive object = (SoapPrimitive) envelope.getResponse();
            // 获取返回的结果  
            resultString = object.toString(); 
          } catch (Exception e) {  
        	// Any failure, including a response that is not a primitive, becomes text, so Unity
        	// still gets a reply instead of an exception.
        	resultString="本地报错 "+e.toString();
        } 
    	
    	return resultString;
    }
}
