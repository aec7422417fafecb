package com.ralnenix.karaoke.interfaces.status;

/**
 * Constant order fixes ordinal(), so reordering changes any stored or compared ordinals.
 */
public enum ErrorType {
	// 网络错误
	network_error,     
	// 业务错误
	business_error,    
	// 参数错误
	parameter_error,   
	// 数据错误
	data_error,        
}
