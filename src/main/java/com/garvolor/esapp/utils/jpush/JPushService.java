package com.garvolor.esapp.utils.jpush;

import cn.jpush.android.service.JCommonService;

/**
 * JPush 服务
 */
public final class JPushService extends JCommonService {
}
