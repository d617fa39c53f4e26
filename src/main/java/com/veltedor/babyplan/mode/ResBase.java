package com.veltedor.babyplan.mode;

/**
 * 接口返回数据的基类，请求时作为解析对象传入
 */
public class ResBase {
}
