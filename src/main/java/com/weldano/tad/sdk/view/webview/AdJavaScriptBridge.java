package com.weldano.tad.sdk.view.webview;

/**
 * 자바 스크립트와 연결되는 작업을 보유한다.
 * 
 */
public interface AdJavaScriptBridge {
	

	/**
	 * 가속도계 데이터 수신을 시작한다.
	 */
	public void ajsEnableNotifyAccelerometer();

	/**
	 * GPS 위치 값 수신을 시작한다.
	 */
	public void ajsEnableNotifyGpsLocation();

	/**
	 * 자기장센서 데이터 수신을 시작한다.
	 */
	public void ajsEnableNotifyMagnetic();

	/**
	 * 방위 센서 데이터 수신을 시작한다.
	 */
	public void ajsEnableNotifyOrientation();

	/**
	 * 풀 브라우져를 사용하여 URL 로 이동한다.
	 * 
	 * @param url
	 *             URL 주소
	 */
	public void ajsOpenFullBrowser(String url);

	/** 광고를 종료한다 */
	public void ajsSelfPopupClose();

	/**
	 * 수 가속도 계의 센서 측정 간격을 설정한다.
	 * 
	 * @param delayTime
	 *            센서측정간격
	 */
	public void ajsSetAccelerometerSensorDelay(int delayTime);

	/**
	 * 수 가속도계 센서 종류를 설정한다.
	 * 
	 * @param sensorType
	 *            센서 종류
	 */
	public void ajsSetAccelerometerSensorType(int sensorType);

	/**
	 * GPS 데이터 수집 간격을 지정한다.
	 * 
	 * @param delayTime
	 *            수집 간격
	 */
	public void ajsSetGpsLocationSensorDelay(int delayTime);

	/**
	 * GPS 종류를 지정한다.
	 * 
	 * @param sensorType
	 *            GPS 종류
	 */
	public void ajsSetGpsLocationSensorType(int sensorType);

	/**
	 * 자기장 센서의 센서 측정 간격을 설정한다.
	 * 
	 * @param delayTime
	 *            센서측정간격
	 */
	public void ajsSetMagneticSensorDelay(int delayTime);

	/**
	 * 자기장 센서 종류를 지정한다.
	 * 
	 * @param sensorType
	 *            센서 종류
	 */
	public void ajsSetMagneticSensorType(int sensorType);

	/**
	 * 방위 계의 측정간격을 설정한다.
	 * 
	 * @param delayTime
	 *            센서측정간격
	 */
	public void ajsSetOrientationSensorDelay(int delayTime);

	/**
	 * 방위센서 종류를 지정한다.
	 * 
	 * @param sensorType
	 *            센서 종류
	 */
	public void ajsSetOrientationSensorType(int sensorType);

}
