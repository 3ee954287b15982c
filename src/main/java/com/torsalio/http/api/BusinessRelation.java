/*
 * Builds and posts JSON requests about class, group, teacher, parent, child and card relations,
 * with one static method per endpoint. Each method takes the same three steps: fill a JSONObject
 * with its arguments, plus an "app" field in all but one method; turn that object into text with
 * the inherited getRequestParams and set it as the UTF-8 StringEntity body of a new RequestParams;
 * then call BaseHttpRequest.httpPOST with the endpoint constant passed through the inherited
 * getRelationService. No state is shared between calls, so the methods can be called in any order.
 * Each returns void, so results reach the caller only through the supplied RequestHandler, wrapped
 * in a BaseResponseHandler of the same type T.
 */
package com.torsalio.http.api;

import android.content.Context;

import com.lidroid.xutils.http.RequestParams;
import com.torsalio.http.BaseAPI;
import com.torsalio.http.BaseHttpRequest;
import com.torsalio.http.BaseResponseHandler;
import com.torsalio.http.BaseURL;
import com.torsalio.http.RequestHandler;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static request methods and no fields. getRequestParams and getRelationService are
 * called unqualified because they come through BaseAPI, so changes there affect every endpoint
 * here at once.
 */
public class BusinessRelation extends BaseAPI {

	/**
	 * Posts classId as a JSON number together with app to the class-members endpoint. For classId
	 * 1001 the object holds classId 1001 and app "zhiliao" before getRequestParams turns it into
	 * the body text.
	 */
	public static <T> void classMembers(Context context,long classId,
			RequestHandler<T> requestHandler) {
		JSONObject jsonObject = new JSONObject();
		// A JSONException is only printed and execution carries on, so the request is still sent
		// with whichever fields were added before the failure. With fixed non-null keys and a long
		// value, put has no argument it would reject.
		try {
			jsonObject.put("classId", classId);
			jsonObject.put("app", "zhiliao");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		// If UTF-8 is reported as unsupported, the exception is printed and params is still
		// posted, without the body entity having been set.
		try {
			params.setBodyEntity(new StringEntity(getRequestParams(jsonObject),
					"utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The endpoint constant goes through getRelationService before posting. requestHandler is
		// wrapped in a new BaseResponseHandler, so the caller's handler receives the response with
		// the same type parameter T it was declared with.
		BaseHttpRequest.httpPOST(getRelationService(BaseURL.URL_RELATION_CLASSMEMBERS),
				params, new BaseResponseHandler<T>(requestHandler));
	}

	/**
	 * Builds the same classId-and-app body as classMembers and differs only in the endpoint
	 * constant, so a change to the body format has to be made in both places.
	 */
	public static <T> void classTeachers(Context context, long classId,
			RequestHandler<T> requestHandler) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("classId", classId);
			jsonObject.put("app", "zhiliao");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(getRequestParams(jsonObject),
					"utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		BaseHttpRequest.httpPOST(getRelationService(BaseURL.URL_RELATION_CLASSTEACHERS),
				params, new BaseResponseHandler<T>(requestHandler));
	}

	/**
	 * Also the same classId-and-app body, posted to the class-parents endpoint; the three class
	 * queries share everything but the URL.
	 */
	public static <T> void classParents(Context context, long classId,
			RequestHandler<T> requestHandler) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("classId", classId);
			jsonObject.put("app", "zhiliao");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(getRequestParams(jsonObject),
					"utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		BaseHttpRequest.httpPOST(getRelationService(BaseURL.URL_RELATION_CLASSPARENTS),
				params, new BaseResponseHandler<T>(requestHandler));
	}

	/**
	 * subjectIds is wrapped in a JSONArray in the list's iteration order, so a list holding 3 then
	 * 7 goes out as [3,7]. isHeader is sent as a plain JSON number, and nothing here checks its
	 * range.
	 */
	public static <T> void addClassTeacher(Context context, long classId,
			List<Integer> subjectIds, int isHeader,
			RequestHandler<T> requestHandler) {

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("classId", classId);
			jsonObject.put("subjectIds", new JSONArray(subjectIds));
			jsonObject.put("isHeader", isHeader);
			jsonObject.put("app", "zhiliao");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(getRequestParams(jsonObject),
					"utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		BaseHttpRequest.httpPOST(
				getRelationService(BaseURL.URL_RELATION_ADDCLASSTEACHER), params,
				new BaseResponseHandler<T>(requestHandler));
	}

	/**
	 * Links a child to a class by posting classId and childId, both as JSON numbers, with app.
	 */
	public static <T> void addClassChild(Context context, long classId,
			long childId, RequestHandler<T> requestHandler) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("classId", classId);
			jsonObject.put("childId", childId);
			jsonObject.put("app", "zhiliao");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(getRequestParams(jsonObject),
					"utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		BaseHttpRequest.httpPOST(getRelationService(BaseURL.URL_RELATION_ADDCLASSCHILD),
				params, new BaseResponseHandler<T>(requestHandler));
	}

	/**
	 * The removal is keyed on the pair classId and teacherId. Nothing in this method checks that
	 * the teacher belongs to the class before the request is sent.
	 */
	public static <T> void delClassTeacher(Context context, long classId,
			long teacherId, RequestHandler<T> requestHandler) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("classId", classId);
			jsonObject.put("teacherId", teacherId);
			jsonObject.put("app", "zhiliao");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(getRequestParams(jsonObject),
					"utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		BaseHttpRequest.httpPOST(getRelationService(BaseURL.URL_RELATION_DELCLASSTEACHER),
				params, new BaseResponseHandler<T>(requestHandler));
	}

	/**
	 * Unlike addClassChild, this removal also sends parentId, so the body carries three ids
	 * (classId, childId and parentId) plus app.
	 */
	public static <T> void delClassChild(Context context, long classId,
			long childId,long parentId, RequestHandler<T> requestHandler) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("classId", classId);
			jsonObject.put("childId", childId);
			jsonObject.put("parentId", parentId);
			jsonObject.put("app", "zhiliao");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(getRequestParams(jsonObject),
					"utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		BaseHttpRequest.httpPOST(getRelationService(BaseURL.URL_RELATION_DELCLASSCHILD),
				params, new BaseResponseHandler<T>(requestHandler));
	}

	/**
	 * Keyed by groupId instead of classId; otherwise it is built exactly like classMembers.
	 */
	public static <T> void groupMembers(Context context, long groupId,
			RequestHandler<T> requestHandler) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("groupId", groupId);
			jsonObject.put("app", "zhiliao");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(getRequestParams(jsonObject),
					"utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		BaseHttpRequest.httpPOST(getRelationService(BaseURL.URL_RELATION_GROUPMEMBERS),
				params, new BaseResponseHandler<T>(requestHandler));
	}

	/**
	 * The body holds only the app field. No id is passed, unlike the class- and group-keyed
	 * queries above.
	 */
	public static <T> void myClasses(Context context,
			RequestHandler<T> requestHandler) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("app", "zhiliao");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(getRequestParams(jsonObject),
					"utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		BaseHttpRequest.httpPOST(getRelationService(BaseURL.URL_RELATION_MYCLASSES),
				params, new BaseResponseHandler<T>(requestHandler));
	}

	/**
	 * Same app-only body as myClasses; only the endpoint constant differs.
	 */
	public static <T> void myGroups(Context context,
			RequestHandler<T> requestHandler) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("app", "zhiliao");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(getRequestParams(jsonObject),
					"utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		BaseHttpRequest.httpPOST(getRelationService(BaseURL.URL_RELATION_MYGROUPS),
				params, new BaseResponseHandler<T>(requestHandler));
	}

	/**
	 * Same app-only body again, sent to the endpoint that covers both classes and groups in one
	 * request.
	 */
	public static <T> void myClassesAndGroups(Context context,
			RequestHandler<T> requestHandler) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("app", "zhiliao");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(getRequestParams(jsonObject),
					"utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		BaseHttpRequest.httpPOST(getRelationService(BaseURL.URL_RELATION_MYCLASSESANDGROUPS),
				params, new BaseResponseHandler<T>(requestHandler));
	}

	/**
	 * Same app-only body, posted to the teaching-info endpoint.
	 */
	public static <T> void myTeachInfo(Context context,
			RequestHandler<T> requestHandler) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("app", "zhiliao");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(getRequestParams(jsonObject),
					"utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		BaseHttpRequest.httpPOST(getRelationService(BaseURL.URL_RELATION_MYTEACHINFO),
				params, new BaseResponseHandler<T>(requestHandler));
	}

	/**
	 * Sends childId as a JSON number. Compare familyInfoByChildId and addFamilyByChildId, which
	 * send the same kind of id as a string.
	 */
	public static <T> void childClasses(Context context, long childId,
			RequestHandler<T> requestHandler) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("childId", childId);
			jsonObject.put("app", "zhiliao");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(getRequestParams(jsonObject),
					"utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		BaseHttpRequest.httpPOST(getRelationService(BaseURL.URL_RELATION_CHILDCLASSES),
				params, new BaseResponseHandler<T>(requestHandler));
	}
	
	
	/**
	 * userType is a String here, so it goes out as a JSON string, whereas
	 * queryClassesAndMembersByConditions sends its int userType as a number; "1" and 1 reach the
	 * server as different JSON types. A null userType makes put remove the key instead of sending
	 * null, which leaves classId, subjectId and app.
	 */
	public static <T> void updateSubject(Context context, long classId,
			long subjectId, String userType,RequestHandler<T> requestHandler) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("classId", classId);
			jsonObject.put("subjectId", subjectId);
			jsonObject.put("userType", userType);
			jsonObject.put("app", "zhiliao");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(getRequestParams(jsonObject),
					"utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		BaseHttpRequest.httpPOST(getRelationService(BaseURL.URL_RELATION_UPDATESUBJECT),
				params, new BaseResponseHandler<T>(requestHandler));
	}
	
	/**
	 * Names the receiving teacher as transferTeacherId alongside classId. The body does not name
	 * the teacher who currently holds the role.
	 */
	public static <T> void transferClassHeader(Context context, long classId,
			long transferTeacherId,RequestHandler<T> requestHandler) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("classId", classId);
			jsonObject.put("transferTeacherId", transferTeacherId);
			jsonObject.put("app", "zhiliao");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(getRequestParams(jsonObject),
					"utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		BaseHttpRequest.httpPOST(getRelationService(BaseURL.URL_RELATION_TRANSFERCLASSHEADER),
				params, new BaseResponseHandler<T>(requestHandler));
	}
	
	/**
	 * Same classId-and-app body as classMembers, posted to the header-check endpoint; the
	 * yes-or-no answer arrives only through requestHandler.
	 */
	public static <T> void checkHasClassHeader(Context context, long classId,RequestHandler<T> requestHandler) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("classId", classId);
			jsonObject.put("app", "zhiliao");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(getRequestParams(jsonObject),
					"utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		BaseHttpRequest.httpPOST(getRelationService(BaseURL.URL_RELATION_CHECKHASCLASSHEADER),
				params, new BaseResponseHandler<T>(requestHandler));
	}

	/**
	 * Both filters are numbers in the body. For classId 5 and userType 2 the object holds classId
	 * 5, userType 2 and app.
	 */
	public static <T> void queryClassesAndMembersByConditions(Context context,long classId,int userType,
			RequestHandler<T> requestHandler) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("classId", classId);
			jsonObject.put("userType", userType);
			jsonObject.put("app", "zhiliao");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(getRequestParams(jsonObject),
					"utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		BaseHttpRequest.httpPOST(getRelationService(BaseURL.URL_RELATION_QUERYCLASSESANDMEMBERSBYCONDITIONS),
				params, new BaseResponseHandler<T>(requestHandler));
	}

	/**
	 * 家长列表
	 * @param context
	 * @param requestHandler
	 * @param <T>
	 */
	public static <T> void familyInfo(Context context,
									  RequestHandler<T> requestHandler) {
		// App-only body like myClasses, posted to the family-info endpoint.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("app", "zhiliao");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(getRequestParams(jsonObject), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		BaseHttpRequest.httpPOST(getRelationService(BaseURL.URL_RELATION_FAMILYINFO), params, new BaseResponseHandler<T>(requestHandler));
	}

	/**
	 * 查询家长信息
	 * @param context
	 * @param childId
	 * @param requestHandler
	 * @param <T>
	 */
	public static <T> void familyInfoByChildId(Context context, long childId,
									  RequestHandler<T> requestHandler) {
		JSONObject jsonObject = new JSONObject();
		try {
			// childId is converted with String.valueOf, so 42 goes out as the JSON string "42",
			// not as the number 42 that childClasses and addClassChild send.
			jsonObject.put("childId", String.valueOf(childId));
			jsonObject.put("app", "zhiliao");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(getRequestParams(jsonObject), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		BaseHttpRequest.httpPOST(getRelationService(BaseURL.URL_RELATION_FAMILYINFOBYCHILDID), params, new BaseResponseHandler<T>(requestHandler));
	}

	/**
	 * 添加家长
	 * @param context
	 * @param childId
	 * @param requestHandler
	 * @param <T>
	 */
	public static <T> void addFamilyByChildId(Context context, long childId,String relation,
											  RequestHandler<T> requestHandler) {
		JSONObject jsonObject = new JSONObject();
		try {
			// childId becomes a string here as well. relation is put as given; if it is null, put
			// removes the key, so the body then holds only childId and app.
			jsonObject.put("childId", String.valueOf(childId));
			jsonObject.put("relation", relation);
			jsonObject.put("app", "zhiliao");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(getRequestParams(jsonObject), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		BaseHttpRequest.httpPOST(getRelationService(BaseURL.URL_RELATION_ADDFAMILYBYCHILDID), params, new BaseResponseHandler<T>(requestHandler));
	}

	/**
	 * 通过卡号查询幼儿信息
	 * @param context
	 * @param cardNumber
	 * @param requestHandler
	 * @param <T>
	 */
	public static <T> void queryChildInfoByCardNumber(Context context, String cardNumber,
									  RequestHandler<T> requestHandler) {
		JSONObject jsonObject = new JSONObject();
		try {
			// This is the only request in the class whose body lacks the app field. The body holds
			// cardNumber alone, and a null cardNumber leaves the object empty because put with a
			// null value removes the key.
			jsonObject.put("cardNumber", cardNumber);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(getRequestParams(jsonObject), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		BaseHttpRequest.httpPOST(getRelationService(BaseURL.URL_RELATION_QUERYCHILDINFOBYCARDNUMBER), params, new BaseResponseHandler<T>(requestHandler));
	}


	/**
	 * 通过卡号查询学校信息
	 * @param context
	 * @param cardNumber
	 * @param requestHandler
	 * @param <T>
	 */
	public static <T> void querySchoolInfoByCardNumber(Context context, String cardNumber,
									  RequestHandler<T> requestHandler) {
		JSONObject jsonObject = new JSONObject();
		try {
			// Same cardNumber field as queryChildInfoByCardNumber but with app added, posted to
			// the school-info endpoint.
			jsonObject.put("cardNumber", cardNumber);
			jsonObject.put("app", "zhiliao");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(getRequestParams(jsonObject), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		BaseHttpRequest.httpPOST(getRelationService(BaseURL.URL_RELATION_QUERYSCHOOLINFOBYCARDNUMBER), params, new BaseResponseHandler<T>(requestHandler));

	}

	/**
	 * 绑定卡片与幼儿关系
	 * @param context
	 * @param childId
	 * @param cardNumber
	 * @param requestHandler
	 * @param <T>
	 */
	public static <T> void bindCardToChild(Context context, Long childId,String cardNumber,
											  RequestHandler<T> requestHandler) {
		JSONObject jsonObject = new JSONObject();
		try {
			// childId is a boxed Long. A non-null value is sent as a JSON number, while null
			// removes the key, leaving only cardNumber and app.
			jsonObject.put("childId", childId);
			jsonObject.put("cardNumber", cardNumber);
			jsonObject.put("app", "zhiliao");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(getRequestParams(jsonObject), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		BaseHttpRequest.httpPOST(getRelationService(BaseURL.URL_RELATION_BINDCARDTOCHILD), params, new BaseResponseHandler<T>(requestHandler));
	}

	/**
	 * 解除卡片与幼儿关系
	 * @param context
	 * @param childId
	 * @param cardNumber
	 * @param requestHandler
	 * @param <T>
	 */
	public static <T> void unBindCardToChild(Context context, Long childId,String cardNumber,
										   RequestHandler<T> requestHandler) {
		JSONObject jsonObject = new JSONObject();
		try {
			// Same body as bindCardToChild, including the null-childId case; only the endpoint
			// constant decides whether the card is bound or unbound.
			jsonObject.put("childId", childId);
			jsonObject.put("cardNumber", cardNumber);
			jsonObject.put("app", "zhiliao");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(getRequestParams(jsonObject), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		BaseHttpRequest.httpPOST(getRelationService(BaseURL.URL_RELATION_UNBINDCARDTOCHILD), params, new BaseResponseHandler<T>(requestHandler));
	}

	/**
	 * 获取分享链接
	 * @param context
	 * @param requestHandler
	 * @param <T>
	 */
	public static <T> void getInviteShareUrl(Context context,
									  RequestHandler<T> requestHandler) {
		// App-only body. Whatever share link comes back reaches the caller only through
		// requestHandler, since this method returns nothing.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("app", "zhiliao");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(getRequestParams(jsonObject), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		BaseHttpRequest.httpPOST(getRelationService(BaseURL.URL_RELATION_GETINVITESHAREURL), params, new BaseResponseHandler<T>(requestHandler));
	}

	/**
	 * 更改班级内称呼
	 * @param context
	 * @param requestHandler
	 * @param <T>
	 */
	public static <T> void updateUserNameInClass(Context context,long  classId,String customName,
												 RequestHandler<T> requestHandler) {
		JSONObject jsonObject = new JSONObject();
		try {
			// A null customName removes the key rather than clearing the name, so the request then
			// carries only classId and app.
			jsonObject.put("customName", customName);
			jsonObject.put("classId", classId);
			jsonObject.put("app", "zhiliao");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(getRequestParams(jsonObject), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		BaseHttpRequest.httpPOST(getRelationService(BaseURL.URL_RELATION_UPDATEUSERNAMEINCLASS), params, new BaseResponseHandler<T>(requestHandler));
	}
	/**
	 * 群聊
	 * @param context
	 * @param userid
	 * @param requestHandler
	 * @param <T>
	 */
	public static <T> void groupChat(Context context,long  userid,
									 RequestHandler<T> requestHandler) {
		JSONObject jsonObject = new JSONObject();
		try {
			// The parameter userid is sent under the key userId, so a rename of the parameter
			// would not change the wire format.
			jsonObject.put("userId", userid);
			jsonObject.put("app", "zhiliao");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(getRequestParams(jsonObject), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The URL constant lacks the URL_RELATION_ prefix that the other constants share, yet it
		// still goes through getRelationService like every other endpoint here.
		BaseHttpRequest.httpPOST(getRelationService(BaseURL.URL_GROUP_CHAT), params, new BaseResponseHandler<T>(requestHandler));
	}

	public static <T> void checkUserHasBindCard(Context context,
									 RequestHandler<T> requestHandler) {
		// App-only body. No card number or child id is sent, unlike the bind and unbind requests.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("app", "zhiliao");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(getRequestParams(jsonObject), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		BaseHttpRequest.httpPOST(getRelationService(BaseURL.URL_RELATION_CHECKUSERHASBINDCARD), params, new BaseResponseHandler<T>(requestHandler));
	}

}
