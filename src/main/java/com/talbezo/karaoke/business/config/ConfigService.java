/*
 * Asynchronous configuration lookups: each method takes request parameters and a ResultCallback
 * typed to its response class, and returns a Future. Customer service info accepts any
 * TLBaseParamas, while the three config lookups require ConfigParams.
 */
package com.talbezo.karaoke.business.config;

import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.TLBaseParamas;
import com.talbezo.karaoke.business.config.impls.ConfigParams;
import com.talbezo.karaoke.business.config.impls.ConfigRespons;
import com.talbezo.karaoke.business.config.impls.CustomerServiceRespons;
import com.talbezo.karaoke.business.config.impls.VersonConfigRespons;

import java.util.concurrent.Future;

public interface ConfigService {

    Future getCustomerService( TLBaseParamas params,ResultCallback<CustomerServiceRespons> callback);


    Future getConfig(ConfigParams params, ResultCallback<ConfigRespons> callback);


    Future getSecondaryConfig(ConfigParams params, ResultCallback<ConfigRespons> callback);


    Future getVersionConfig(ConfigParams params, ResultCallback<VersonConfigRespons> callback);
}
