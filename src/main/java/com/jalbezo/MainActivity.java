/*
 * Connects the engine to two method channels, "com.jalbezo/assist" and "com.jalbezo/system", each
 * served by a ChannelHandler on the application context. configureEngine opens both channels and
 * stores the system channel in SystemBridge, and cleanUpEngine later clears that stored channel.
 */
package com.jalbezo;

import android.content.Context;

import java.util.Objects;

import unnamed.ChannelHandler;
import unnamed.ChannelMessenger;
import unnamed.DartRunner;
import unnamed.Engine;
import unnamed.FlutterHostActivity;
import unnamed.FlutterHostFragment;
import unnamed.PlatformChannel;
import unnamed.Plugins;
import unnamed.SystemBridge;

public final class MainActivity extends FlutterHostActivity {
    @Override
    public final void cleanUpEngine(Engine flutterEngine) {
        Objects.requireNonNull(flutterEngine);
        PlatformChannel channel = SystemBridge.channel;
        // Only the system channel is stored, so this is the only handler cleared here; the assist
        // channel is left as it is.
        if (channel != null) {
            channel.setHandler(null);
        }
        SystemBridge.channel = null;
        SystemBridge.attached = false;
    }

    @Override
    public final void configureEngine(Engine flutterEngine) {
        DartRunner dartRunner = flutterEngine.dartRunner;

        // Falls back to a lookup by tag when the host fragment field is unset.
        FlutterHostFragment frag = this.hostFragment;
        if (frag == null) {
            frag = (FlutterHostFragment) fragments().findByTag("flutter_fragment");
        }
        // Plugins are registered when there is no fragment, or when the fragment's engine was not
        // injected.
        if (frag == null || !frag.delegate.engineInjected) {
            Plugins.registerAll(flutterEngine);
        }

        ChannelMessenger assistMessenger = dartRunner.channelMessenger;
        Context applicationContext = getApplicationContext();
        new PlatformChannel(assistMessenger, "com.jalbezo/assist").setHandler(new ChannelHandler(applicationContext, 0));

        ChannelMessenger systemMessenger = dartRunner.channelMessenger;
        Context systemContext = getApplicationContext();
        PlatformChannel systemChannel = new PlatformChannel(systemMessenger, "com.jalbezo/system");
        systemChannel.setHandler(new ChannelHandler(systemContext, 1));
        // Kept so cleanUpEngine can detach it later.
        SystemBridge.channel = systemChannel;
    }
}
