package com.weldano.tad.sdk.view.webview;

/** 자바 스크립트가 요청하는 기능 */
enum SensorCommand {
	/** 수 가속도 센서 측정 간격 변경 */
	SetDelayAccelerometerSensor, 
	/** 방위 센서 측정 간격 변경 */
	SetDelayOrientationSensor, 
	/** 자기장 센서 측정 간격 변경 */
	SetDelayMagneticSensor, 
	/** GPS 측정간격 변경 */
	SetDelayGpsSensor, 
	/** 수 가속도 센서 유형 지정 */
	SetTypeAccelerometerSensor, 
	/** 방위 센서 유형 지정 */
	SetTypeOrientationSensor, 
	/** 자기장 센서 유형 지정 */
	SetTypeMagneticSensor, 
	/** GPS 센서 유형 지정 */
	SetTypeGpsSensor, 
	/** 수 가속도 센서 활성화 요청 */
	TurnOnAccelerometerSensor, 
	/** 방위 센서 활성화 요청 */
	TurnOnOrientationSensor, 
	/** 자기장 센서 사용 허용 요청 */
	TurnOnMagneticSensor, 
	/** GPS 센서 활성화 요청 */
	TurnOnGpsSensor, 
	/** 광고창을 닫는다. */
	CloseMe, 
	/** 풀 브라우져를 연다 */
	OpenFullBrowser, 

}
