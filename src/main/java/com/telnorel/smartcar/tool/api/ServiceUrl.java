/*
 * Maps named server operations to full request addresses. Each of three enums implements the
 * single getUrl method of ServiceUrl by switching on its own constant and joining a base address
 * with an endpoint path. The base comes from a ServerConfig field or is a fixed host. ServerConfig
 * fields are read on every getUrl call, not copied into the constants, so the result reflects
 * whatever those fields hold at that moment. The enums hold no state of their own and need no call
 * order.
 */
package com.telnorel.smartcar.tool.api;

import com.telnorel.smartcar.config.ServerConfig;

/**
 * Common type that lets request code accept a constant from any of the enums below and resolve it
 * the same way.
 */
public abstract interface ServiceUrl {
	/**
	 * Returns the full address for this constant, built fresh on each call by plain string
	 * concatenation.
	 */
	public abstract String getUrl();

	/**
	 * Operations on the main app backend, plus a few third-party services, each resolved by one
	 * case in getUrl.
	 */
	public static enum ApiUrl implements ServiceUrl {
		MYCARBRAND1,
		MYCARBRAND1_ROT,
		MYCARBRAND2,
		CAR_ADD,
		GET_USERID,
		GET_USERCARLIST,
		ILLEGAL_FINDLIST,
		GET_REGIST,
		USER_LOGIN,
		CARBRAND_LIST1,
		CARBRAND_LIST2,
		CITY_QUERY,
		CAR_UPDATE,
		CAR_DELETE,
		UPDATE_HEAD,
		USER_CREATE,
		USER_LOGOUT,
		JPUSHMSG_SAVE,
		GET_WEATHER_BY_CITY_ID,
		USER_LOGIN1,
		AQI_DETAIL,
		ILLEAGE_SPEAKLIST,
		ILLEAGE_GOTOSPEAK,
		USET_CREATE,
		USER_GETALL,
		SHARE_MESSAGE,
		QUERYCONFIG_GET,
		OIL_PRICES,
		WEATHER_GET,
		WEATHER_PM_GET,
		ADVER_PIC,
		ILLEGALS_GETUNMBER,
		FEEBACK_MASSAGE,
		GET_FEEDBACK,
		ILLEAGE_SAVEMSG,
		GRAB_DATA,
		ILLEGALS_GETSWITCH,
		SAVE_DRIVELIC,
		DELETE_DIVELIC,
		QUERY_DIVELIC,
		UPDATE_DIVELIC,
		TRAFFICVIDEOS_GETCITYLIST,
		TRAFFICVIDEOS_GETVIDEO,
		HELPDO_MYCARLIST,
		HELPDO_HELPDOLIST,
		HELPDO_GETVOUCHER,
		HELPDO_SAVEORDERS,
		CARLICENSE_QUERY,
		CARLICENSE_SAVE,
		ORDERINPUT_GET,
		CARLICENSE_DELETED,
		PAY_SAVEDEAL,
		ILLEGALS_GETNODOILLEGALBYUSER,
		PARKING_QUERY,
		WX_ACCESS_TOKEN,
		WX_USERINFO,
		WX_ADD_USERINFO,
		CREATECHATROOM,
		ATTENTION_ATTENTIONTOME,
		STTENTION_RECOMMEND,
		ATTENTION_MYTTENTION,
		ATTENTION_ATTENTIONADD,
		VISIT_VISITME,
		ATTENTION_ATTENTIONSAMECITY,
		ATTENTION_ATTENTIONFIND,
		VISIT_VISITOTHERS,
		ATTENTION_ATTENTIONCANCEL,
		ROADCONDITION_CONDITIONQUREY,
		ATTENTION_ATTENTIONCANCELTO,
		UP_DEFAULTCAR,
		SKYINFO_QUREYSKY,
		USERALBUM_PICLIST,
		USERALBUM_DELUSERPIC,
		SKYINFO_DELETSKY,
		ROADCONDITION_DELETEROADCONDITION,
		ROADCONDITIONMSG_HEADGET,
		ROADCONDITIONMSG_GET,
		ROADCONDITIONMSG_SEMD,
		FLOW_MYREWARD,
		FLOW_IFBINDPHONE,
		FLOW_BINDPHINE,
		FLOW_GETREWARD,
		FLOW_FLOWREWARD,
		FLOW_GETWITHDRAWALSFLOW,
		SKYSERVICE_GETVIEWSKYUSER,
		ROADCONDITION_GETROADCONDTION,
		FLOW_GETWITHDRAWALSBASE,
		MOST_FIRST,
		RONGYUN_TOKEN,
		RONGYUN_CREATECHATROOM,
		RONGYUN_CGETALLUSER,
		RONGYUN_USERINFORS,
		GAODE_RESTAPI,
		NEAR_GETNEAR,
		SKYINFO_QUERYSKYALL,
		GET_ROADCONDITIONALL,
		SKYINFO_NEARSKY,
		NEW_ROADPLAY,
		SYS_GETMESSAGE,
		SHARE_CODE,
		ADVER_DOWN;
		public String getUrl() {
			// The initial apiUrl value is kept only by the MYCARBRAND cases, which append to it.
			// Every other case assigns url outright, so apiUrl is discarded. For example, CAR_ADD
			// yields scapiUrl followed by "car/add". MYCARBRAND1 yields apiUrl followed by
			// "car/api/CarBrandApiImpl!getBrandLevel1". A constant with no matching case would
			// return apiUrl unchanged.
			String url = ServerConfig.apiUrl;
			// Each case ends in break, so exactly one assignment applies and no case falls through
			// into the next.
			switch (this) {
			case MYCARBRAND1:
				// These three brand lookups use a different server and path style (class name, "!"
				// and method name) from the scapiUrl routes below.
				url += "car/api/CarBrandApiImpl!getBrandLevel1";
				break;
			case MYCARBRAND1_ROT:
				url += "car/api/CarBrandApiImpl!getHotBrandList";
				break;
			case MYCARBRAND2:
				url += "car/api/CarBrandApiImpl!getBrandLevel2";
				break;
			case CAR_ADD:
				// No separator is added or removed when joining, so the path string is appended
				// exactly as written. scapiUrl itself must supply any trailing slash needed before
				// "car/add".
				url = ServerConfig.scapiUrl + "car/add";
				break;
			case CAR_DELETE:
				url = ServerConfig.scapiUrl + "car/delete";
				break;
			case CAR_UPDATE:
				url = ServerConfig.scapiUrl + "car/update";
				break;
			case CARBRAND_LIST1:
				url = ServerConfig.scapiUrl + "carbrand/list1";
				break;
			case CARBRAND_LIST2:
				url = ServerConfig.scapiUrl + "carbrand/list2";
				break;
			case CITY_QUERY:
				url = ServerConfig.scapiUrl + "city/query";
				break;
			case GET_USERCARLIST:
				url = ServerConfig.scapiUrl + "car/list";
				break;
			case GET_USERID:
				// GET_USERID and USER_CREATE map to different paths. GET_USERID uses "user/create"
				// while USER_CREATE uses "userInfo/change", so choose the constant by the path it
				// resolves to.
				url = ServerConfig.scapiUrl + "user/create";
				break;
			case ILLEGAL_FINDLIST:
				url = ServerConfig.scapiUrl + "illegals/find";
				break;
			case USER_LOGIN:
				url = ServerConfig.scapiUrl + "user/login";
				break;
			case GET_REGIST:
				url = ServerConfig.scapiUrl + "user/getVerifyCode";
				break;
			case UPDATE_HEAD:
				url=ServerConfig.scapiUrl+"update/head";
				break;
			case USER_CREATE:
				url=ServerConfig.scapiUrl+"userInfo/change";
				break;
			case USER_LOGOUT:
				url=ServerConfig.scapiUrl+"user/logout";
				break;
			case JPUSHMSG_SAVE:
				// This path, like several below, begins with "/". It is appended as is, so the
				// result contains whatever scapiUrl ends with followed directly by that slash.
				url=ServerConfig.scapiUrl+"/JpushMsg/save";
				break;
			case GET_WEATHER_BY_CITY_ID:
				// A fixed absolute address is used here and for AQI_DETAIL, so changing
				// ServerConfig does not move these two requests.
				url="http://weather.api.114la.com/";
				break;
			case USER_LOGIN1:
				url = ServerConfig.scapiUrl+"user/login1";
				break;
			case AQI_DETAIL:
				url="http://www.pm25.in/api/querys/aqi_details.json";
				break;
			case ILLEAGE_SPEAKLIST:
				url=ServerConfig.scapiUrl+"/illeagemessage/getspeaklist";
				break;
			case ILLEAGE_GOTOSPEAK:
				url=ServerConfig.scapiUrl+"/illeagemessage/gotospeak";
				break;
			case USET_CREATE:
				url=ServerConfig.scapiUrl+"high/illegal";
				break;
			case SHARE_MESSAGE:
				url=ServerConfig.scapiUrl+"share/message";
				break;
			case USER_GETALL:
				url=ServerConfig.scapiUrl+"user/getall";
				break;
			case QUERYCONFIG_GET:
				url=ServerConfig.scapiUrl +"queryConfig/get";
				break;
			case OIL_PRICES:
				url=ServerConfig.scapiUrl +"oil/prices";
				break;
			case WEATHER_GET:
				url=ServerConfig.scapiUrl +"weather/get";
				break;
			case WEATHER_PM_GET:
				url=ServerConfig.scapiUrl +"weather/pm/get";
				break;
			case ADVER_PIC:
				url=ServerConfig.scapiUrl+"adver/pic";
				break;
			case ILLEGALS_GETUNMBER:
				url=ServerConfig.scapiUrl+"illegals/getnumber";
				break;
			case FEEBACK_MASSAGE:
				url=ServerConfig.scapiUrl+"feedBack/massage";
				break;
			case GET_FEEDBACK:
				url=ServerConfig.scapiUrl+"get/feedBack";
				break;
			case ILLEAGE_SAVEMSG:
				url=ServerConfig.scapiUrl+"illeagemessage/saveMsg";
				break;
			case GRAB_DATA:
				url=ServerConfig.scapiUrl+"illegals/hn/find";
				break;
			case ILLEGALS_GETSWITCH:
				url=ServerConfig.scapiUrl+"illegals/getSwitch";
				break;
			case SAVE_DRIVELIC:
				url=ServerConfig.scapiUrl+"save/drivelic";
				break;
			case DELETE_DIVELIC:
				url=ServerConfig.scapiUrl+"deleted/drivelic";
				break;
			case QUERY_DIVELIC:
				url=ServerConfig.scapiUrl+"query/drivelic";
				break;
			case UPDATE_DIVELIC:
				url=ServerConfig.scapiUrl+"update/drivelic";
				break;
			case TRAFFICVIDEOS_GETCITYLIST:
				url=ServerConfig.scapiUrl+"trafficVideos/getCityList";
				break;
			case TRAFFICVIDEOS_GETVIDEO:
				url=ServerConfig.scapiUrl+"trafficVideos/getVideoListByCityId";
				break;
			case HELPDO_HELPDOLIST:
				url=ServerConfig.scapiUrl+"HelpDo/helpDoList";
				break;
			case HELPDO_GETVOUCHER:
				url=ServerConfig.scapiUrl+"HelpDo/getVoucher";
				break;
			case HELPDO_MYCARLIST:
				url=ServerConfig.scapiUrl+"HelpDo/myCarlist";
				break;
			case HELPDO_SAVEORDERS:
				url=ServerConfig.scapiUrl+"HelpDo/SaveOrders";
				break;
			case CARLICENSE_QUERY:
				url=ServerConfig.scapiUrl+"carLicense/query";
				break;
			case CARLICENSE_SAVE:
				url=ServerConfig.scapiUrl+"carLicense/save";
				break;
			case CARLICENSE_DELETED:
				url=ServerConfig.scapiUrl+"carLicense/deleted";
				break;
			case ORDERINPUT_GET:
				url=ServerConfig.scapiUrl+"orderinput/get";
				break;
			case ILLEGALS_GETNODOILLEGALBYUSER:
				url=ServerConfig.scapiUrl+"illegals/getNoDoIllegalByUser";
				break;
			case PAY_SAVEDEAL:
				url=ServerConfig.scapiUrl+"pay/savedeal";
				break;
			case PARKING_QUERY:
				url=ServerConfig.scapiUrl+"parking/query";
				break;
			case WX_ACCESS_TOKEN:
				// The two WX_ lookups use the weixinUrl base, while WX_ADD_USERINFO sends its
				// result to the app's own scapiUrl backend.
				url=ServerConfig.weixinUrl + "sns/oauth2/access_token";
				break;
			case WX_USERINFO:
				url=ServerConfig.weixinUrl + "sns/userinfo";
				break;
			case WX_ADD_USERINFO:
				url=ServerConfig.scapiUrl+"/WebChat/login";
				break;
			case CREATECHATROOM:
				url=ServerConfig.scapiUrl+"/huanxin/createChatRoom";
				break;
			case ATTENTION_ATTENTIONTOME:
				url=ServerConfig.scapiUrl+"/attention/attentiontome";
				break;
			case STTENTION_RECOMMEND:
				url=ServerConfig.scapiUrl+"attention/recommend";
				break;
			case ATTENTION_MYTTENTION:
				url=ServerConfig.scapiUrl+"attention/myattention";
				break;
			case ATTENTION_ATTENTIONADD:
				url=ServerConfig.scapiUrl+"attention/attentionadd";
				break;
			case VISIT_VISITME:
				url=ServerConfig.scapiUrl+"visit/visitme";
				break;
			case ATTENTION_ATTENTIONSAMECITY:
				url=ServerConfig.scapiUrl+"attention/attentionSameCity";
				break;
			case ATTENTION_ATTENTIONFIND:
				url=ServerConfig.scapiUrl+"attention/attentionFind";
				break;
			case VISIT_VISITOTHERS:
				url=ServerConfig.scapiUrl+"visit/visitothers";
				break;
			case ATTENTION_ATTENTIONCANCEL:
				url=ServerConfig.scapiUrl+"attention/attentionCancel";
				break;
			case ROADCONDITION_CONDITIONQUREY:
				url=ServerConfig.scapiUrl+"roadCondition/conditionqurey";
				break;
			case ATTENTION_ATTENTIONCANCELTO:
				url=ServerConfig.scapiUrl+"attention/attentionCancelto";
				break;
			case UP_DEFAULTCAR:
				url=ServerConfig.scapiUrl+"up/defaultcar";
				break;
			case SKYINFO_QUREYSKY:
				url=ServerConfig.scapiUrl+"skyinfo/qureySky";
				break;
			case USERALBUM_PICLIST:
				url=ServerConfig.scapiUrl+"Useralbum/piclist";
				break;
			case USERALBUM_DELUSERPIC:
				url=ServerConfig.scapiUrl+"Useralbum/deluserpic";
				break;
			case SKYINFO_DELETSKY:
				url=ServerConfig.scapiUrl+"skyinfo/deletsky";
				break;
			case ROADCONDITION_DELETEROADCONDITION:
				url=ServerConfig.scapiUrl+"roadCondition/deletRoadCondition";
				break;
			case ROADCONDITIONMSG_HEADGET:
				url=ServerConfig.scapiUrl+"roadconditionmsg/headget";
				break;
			case ROADCONDITIONMSG_GET:
				url=ServerConfig.scapiUrl+"roadconditionmsg/get";
				break;
			case ROADCONDITIONMSG_SEMD:
				url=ServerConfig.scapiUrl+"roadconditionmsg/send";
				break;
			case FLOW_BINDPHINE:
				url=ServerConfig.scapiUrl+"flow/bindphone";
				break;
			case FLOW_GETREWARD:
				url=ServerConfig.scapiUrl+"flow/getReward";
				break;
			case FLOW_FLOWREWARD:
				url=ServerConfig.scapiUrl+"flow/flowReward";
				break;
			case FLOW_IFBINDPHONE:
				url=ServerConfig.scapiUrl+"flow/ifbindphone";
				break;
			case FLOW_MYREWARD:
				url=ServerConfig.scapiUrl+"flow/Myreward";
				break;
			case FLOW_GETWITHDRAWALSFLOW:
				url=ServerConfig.scapiUrl+"flow/getwithdrawalsFlow";
				break;
			case SKYSERVICE_GETVIEWSKYUSER:
				url=ServerConfig.scapiUrl+"SkyService/getViewSkyUser";
				break;
			case ROADCONDITION_GETROADCONDTION:
				url=ServerConfig.scapiUrl+"roadCondition/getRoadCondtion";
				break;
			case FLOW_GETWITHDRAWALSBASE:
				url=ServerConfig.scapiUrl+"flow/getWithdrawalsBase";
				break;
			case MOST_FIRST:
				url=ServerConfig.scapiUrl+"most/first";
				break;
			case RONGYUN_TOKEN:
				// Despite the RONGYUN_ prefix, the token is fetched from the app backend's user
				// route, not from a third-party host.
				url=ServerConfig.scapiUrl+"user/getToken";
				break;
			case RONGYUN_CREATECHATROOM:
				url=ServerConfig.scapiUrl+"rongyun/createChatRoom";
				break;
			case RONGYUN_CGETALLUSER:
				url=ServerConfig.scapiUrl+"rongyun/getAllUser";
				break;
			case RONGYUN_USERINFORS:
				url=ServerConfig.scapiUrl+"rongyun/userInfors";
				break;
			case GAODE_RESTAPI:
				// Traffic status around a point is taken from the trafficApiUrl base, the only
				// ApiUrl case using that field.
				url=ServerConfig.trafficApiUrl + "v3/traffic/status/circle";
				break;
			case NEAR_GETNEAR:
				url=ServerConfig.scapiUrl+"near/getnear";
				break;
			case SKYINFO_QUERYSKYALL:
				url=ServerConfig.scapiUrl+"skyinfo/qureySkyAll";
				break;
			case GET_ROADCONDITIONALL:
				url=ServerConfig.scapiUrl+"roadCondition/getRoadCondtionAll";
				break;
			case SKYINFO_NEARSKY:
				url=ServerConfig.scapiUrl+"skyinfo/nearSky";
				break;
			case NEW_ROADPLAY:
				url=ServerConfig.scapiUrl+"new/roadplay";
				break;
			case SYS_GETMESSAGE:
				url=ServerConfig.scapiUrl+"sys/getMessage";
				break;
			case SHARE_CODE:
				url=ServerConfig.scapiUrl+"share/code";
				break;
			case ADVER_DOWN:
				url=ServerConfig.scapiUrl+"adver/down";
				break;
			}
			// Returned as a new string each time; callers may keep or modify their copy without
			// affecting later calls.
			return url;
		}

		/** 服务器返回的相对图片路径转为完整地址 */
		public static String toImgUrl(String path) {
			// Plain concatenation with no slash handling. A null path appends the text "null"
			// rather than throwing, and an absolute address passed in would still be prefixed with
			// imgUrl.
			return ServerConfig.imgUrl + path;
		}
	}

	/**
	 * Resolves the address of the update descriptor; it has only one constant.
	 */
	public static enum UpdateUrl implements ServiceUrl {
		TOUPDATE;
		public String getUrl() {
			// Unlike ApiUrl, this switch keeps the base and appends to it, so TOUPDATE yields
			// scapiUrl followed by "update.xml".
			String url = ServerConfig.scapiUrl;
			switch (this) {
			case TOUPDATE:
				url +="update.xml";
				break;
			}
			return url;
	}
	}
	/**
	 * Traffic-data operations served from a fixed host, independent of every ServerConfig field.
	 */
	public static enum TrafficUrl implements ServiceUrl {
		REALTIME_ROUTE_TRAFFIC,//实时路况
		HOTKEYS,//热词
		EDOG;//电子眼
		public String getUrl() {
			// Every constant appends a single path segment to this base. For example, EDOG yields
			// this base followed by "getedog". A constant added without a case would return the
			// base alone.
			String url = "http://lk.chetuobang.com/snstraffic/";
			switch (this) {
			case REALTIME_ROUTE_TRAFFIC:
				url+="getroadcondition";
				break;
			case HOTKEYS:
				url+="gethotkeys";
				break;
			case EDOG:
				url+="getedog";
				break;
			}
			// The result depends only on the constant, since the base is a literal; repeated calls
			// return equal strings.
			return url;
		}
	}
}
