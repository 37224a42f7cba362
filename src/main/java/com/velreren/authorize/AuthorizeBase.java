/*
 * Tracks the login flow in public flags and reports outcomes by posting EventItem objects on the
 * default EventBus. init must run first, because it stores the Activity used for config lookups
 * and UUID generation. A login request runs initSDK while init has not succeeded, and initSDK
 * replays any waiting request; otherwise loginSDK runs, which is empty here. The finish and exit
 * callbacks clear the in-progress flags and publish the result.
 */
package com.velreren.authorize;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velreren.pay.sms.cmgame.ExitCmgame;
import com.velreren.util.EventItem;
import com.velreren.util.UUID;
import com.velreren.util.Util;
import com.ypy.eventbus.EventBus;

public class AuthorizeBase {
	//防止多次登录
	public boolean didAutoAuthorize = false;

	//配置中设定的授权类型列表
	public String authorizeTypeList = "";

	//授权时的初始化状态
	public boolean authorizeIniting = false;

	//授权时的初始化结果
	public boolean authorizeInitSuccess = false;

	//授权时的登录状态
	public boolean authorizeLogining = false;

	//授权时的登录结果
	public boolean authorizeLoginSuccess = false;

	//是否在等待授权登录
	public boolean waitAuthorizeLogin = false;

	//玩家昵称
	public String nickname = null;

	//玩家头像
	public String headUrl =null;

	//区分是不是从中心启动
	public boolean launchFromCenter = false;

	//玩家唯一ID，用于生成uuid
	public String userID = null;

	//uuid前缀
	public String UUIDPrefix = "";

	//游戏没有uuid前缀的话，用这个默认的生成uuid
	public String defaultUuidPrefix = "";

	public Activity context;
	public Application application;

	//上一个登录方式
	public int lastType = 4;

	public boolean getDidAutoAuthorize()
	{
		return didAutoAuthorize;
	}

	public void setDidAutoAuthorize(boolean value)
	{
		this.didAutoAuthorize = value;
	}

	public String getAuthorizeTypeList(){
		return authorizeTypeList;
	}

	public void setAuthorizeTypeList(String value){
		this.authorizeTypeList = value;
	}

	public boolean isAuthorizeIniting(){
		return  authorizeIniting;
	}

	public void setAuthorizeIniting(boolean value){
		this.authorizeIniting = value;
	}

	public boolean isAuthorizeInitSuccess(){
		return  authorizeInitSuccess;
	}

	public void setAuthorizeInitSuccess(boolean value){
		this.authorizeInitSuccess = value;
	}

	public boolean isAuthorizeLogining(){
		return  authorizeLogining;
	}

	public void setAuthorizeLogining(boolean value){
		this.authorizeLogining = value;
	}

	public boolean isAuthorizeLoginSuccess(){
		return  authorizeLoginSuccess;
	}

	public void setAuthorizeLoginSuccess(boolean value){
		this.authorizeLoginSuccess = value;
	}

	public boolean isWaitAuthorizeLogin(){
		return  waitAuthorizeLogin;
	}

	public void setWaitAuthorizeLogin(boolean value){
		this.waitAuthorizeLogin = value;
	}

	public String getNickname(){
		return  nickname;
	}

	public void setNickname(String value){
		this.nickname = value;
	}

	public String getHeadUrl(){
		return  headUrl;
	}

	public void setHeadUrl(String value){
		this.headUrl = value;
	}

	public boolean isLaunchFromCenter(){
		return launchFromCenter;
	}

	public void setLaunchFromCenter(boolean value){
		this.launchFromCenter = value;
	}

	public String getUserID(){
		return  userID;
	}

	public void setUserID(String value){
		this.userID = value;
	}

	public String getUUIDPrefix(){
		return UUIDPrefix;
	}

	public void setUUIDPrefix(String value){
		this.UUIDPrefix = value;
	}

	/**
	 * Loads the DEFAULT_UUID_PREFIX config key once through the context from init and caches it,
	 * falling back to "none_" when the key is missing or empty.
	 */
	public String getDefaultUuidPrefix() {
		if(TextUtils.isEmpty(defaultUuidPrefix)) {
			defaultUuidPrefix = Util.getSDKConfigForKey(context, "DEFAULT_UUID_PREFIX");
			if(defaultUuidPrefix == null || defaultUuidPrefix.isEmpty()) {
				defaultUuidPrefix = "none_";
			}
		}
		return defaultUuidPrefix;
	}

	/**
	 * The prefix argument is unused. With a user ID, the configured prefix (or the default when
	 * empty) is followed by the ID, e.g. "game_" and "42" give "game_42". Without one, the
	 * configured prefix is dropped and the default prefix is joined to UUID.getUUID(context).
	 */
	public String getUUID(String prefix) {
		String uuidPrefix = this.getUUIDPrefix();
		String uuid = null;
		String vid = this.getUserID();
		if (!(uuidPrefix == null || uuidPrefix.isEmpty()))
			uuid = uuidPrefix;
		else
			uuid = this.getDefaultUuidPrefix();
		if(vid != null && !vid.isEmpty())
			uuid += vid;
		else
			uuid = this.getDefaultUuidPrefix() + UUID.getUUID(context);
		return uuid;
	}

	public int getMuteStatus(){
		return 0;
	}

	/**
	 * Returns true on both paths; the "app.exit" event with code 200 is posted only when
	 * ExitCmgame.showExit did not handle the exit.
	 */
	public boolean exit(){
		boolean didProcess = true;
		if (ExitCmgame.showExit(context)){
			return didProcess;
		}
		EventItem item = new EventItem();
		item.setInfo("app.exit", 200, "");
		EventBus.getDefault().post(item);
		return didProcess;
	}

	public boolean showExit() {
		boolean processed = false;
		return processed;
	}

	public boolean showLogin() {
		boolean processed = false;
		return processed;
	}

	/**
	 * Does not check whether init or login is already running. Before init succeeds it calls
	 * initSDK, which here marks init successful and calls back into this method, so the second
	 * pass reaches loginSDK.
	 */
	public void authorizeLoginWithType(int value) {
		lastType = value;
		this.setWaitAuthorizeLogin(true);
		this.setDidAutoAuthorize(true);
		if (!this.isAuthorizeInitSuccess()) {
			this.initSDK();
		} else {
			this.setAuthorizeLogining(true);
			this.loginSDK(value);
		}
	}

	/**
	 * While init or a login is in progress it only records the type and the waiting flag, so
	 * repeated calls start nothing new; initSDK picks up the waiting request.
	 */
	public void autoLoginWithType(int value) {
		lastType = value;
		this.setWaitAuthorizeLogin(true);
		this.setDidAutoAuthorize(true);
		if (!this.isAuthorizeIniting()) {
			if (!this.isAuthorizeInitSuccess()) {
				this.initSDK();
			} else {
				if (!this.isAuthorizeLogining()) {
					//do auto login
					this.setAuthorizeLogining(true);
					this.loginSDK(value);
				}
			}
		}
	}

	/**
	 * Clears the user and login result, then starts an auto login only while didAutoAuthorize is
	 * still false, returning true only in that case.
	 */
	public boolean authorizeDidEnterScene(int value) {
		boolean processed = false;
		this.setUserID(null);
		this.setWaitAuthorizeLogin(false);
		this.setAuthorizeLoginSuccess(false);
		if (!this.getDidAutoAuthorize()) {
			//稍后再自动登录
			this.setDidAutoAuthorize(true);
			this.autoLoginWithType(value);
			processed = true;
			return processed;
		}
		return processed;
	}

	public boolean openGameCenter() {
		boolean processed = false;
		/** don't process **/
		return processed;
	}

    public void updatePlayerInfo(String level, String roleName){

    }
    public void updatePlayerMoreInfo(String level, String roleName, String data) {

    }

	/**
	 * Completes at once: marks init finished and successful, then replays a waiting login with
	 * lastType.
	 */
	public void initSDK(){
		this.setAuthorizeIniting(false);
		this.setAuthorizeInitSuccess(true);
		if (this.isWaitAuthorizeLogin()){
			this.authorizeLoginWithType(lastType);
		}
	}

	public void loginSDK(int value){

	}

	/**
	 * Only code 200 marks init and login successful; other codes keep those flags but still clear
	 * the in-progress flags and post the event. The userID argument is passed on but not stored.
	 */
	public void authorizeFinished(int success, String userID){
		this.setWaitAuthorizeLogin(false);
		this.setAuthorizeIniting(false);
		this.setAuthorizeLogining(false);
		if (success == 200){
			this.setAuthorizeInitSuccess(true);
			this.setAuthorizeLoginSuccess(true);
		}
		EventItem item = new EventItem();
		item.setInfo("app.authorizeFinished", success, userID);
		EventBus.getDefault().post(item);
	}

	public void authorizeSwitchAccountFinished(int success, String userID){
		this.setWaitAuthorizeLogin(false);
		this.setAuthorizeIniting(false);
		this.setAuthorizeLogining(false);
		if (success == 200){
			this.setAuthorizeInitSuccess(true);
			this.setAuthorizeLoginSuccess(true);
		}
		EventItem item = new EventItem();
		item.setInfo("app.authorizeSwitchAccountFinished", success, userID);
		EventBus.getDefault().post(item);
	}

	/**
	 * Keeps the init success flag, so a later login request goes straight to loginSDK.
	 */
	public void authorizeExit(int success, String userID) {
		this.setUserID(null);
		this.setWaitAuthorizeLogin(false);
		this.setAuthorizeLogining(false);
		this.setAuthorizeLoginSuccess(false);
		EventItem item = new EventItem();
		item.setInfo("app.authorizeExit", success, userID);
		EventBus.getDefault().post(item);
	}

	public void initOnCreateHead(Application application) {
		this.application = application;
	};

	public void initOnCreateBack(Application application) {
		this.application = application;
	};

	public void initAttachContext(Context context) {
	}

	/**
	 * Later config and UUID lookups depend on the context stored here.
	 */
	public void init(Activity activity) {
		context = activity;
		setUUIDPrefix(Util.getSDKConfigForKey(context, "UUID_PREFIX"));
		setAuthorizeTypeList(Util.getSDKConfigForKey(context, "Authorize_Type_List"));
	}

	public void onStart(Activity activity) {
	}

	public void onRestart(Activity activity) {
	}

	public void onResume(Activity activity) {
	}

	public void onPause(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void onDestroy(Activity activity) {
	}

	public void onNewIntent(Activity activity, Intent intent) {
	}

	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {

	}

	public void onAttachedToWindow() {

	}
}
