/*
 * Coordinates config sync between server and clients through a pluggable NetSender. The server
 * pushes snapshots of synced configs to a single player on join, or to all capable players after a
 * change or reload. An op client can push a common config back, which the server applies, saves
 * and rebroadcasts, then follows with the namespace's after-apply action. Clients record which
 * namespaces have received server values, and every send first checks that a sender is set.
 */
package com.elvitro.net;

import com.elvitro.config.CamelotConfig;
import com.elvitro.config.CamelotConfigs;
import com.lorrenor.keenlib.config.KeenConfigScope;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * SMP 同步协调器。server 把同步配置的值推送给已连接的客户端；
 * op 客户端可通过 {@link #onServerPayload} 修改 *common* 配置。
 *
 * <p>每次在 server 端应用值后要做的副作用，用
 * {@link #register(CamelotConfig, Consumer)} 绑到一个配置上并由这里触发。
 *
 * <p>实际收发经 {@link NetSender} 接口完成，让这里不依赖具体加载器。
 */
public final class CamelotNet {

    /** namespace -> 配置应用新值后要做的副作用。 */
    private static final Map<String, Consumer<MinecraftServer>> AFTER_APPLY = new ConcurrentHashMap<>();

    private CamelotNet() {}

    /** 平台网络发送器，由 {@link #setSender} 设置。 */
    private static volatile NetSender sender;

    /**
     * 注册配置。{@code afterApply} 在 server 端应用远程值或重载后被调用。
     */
    public static void register(CamelotConfig config, Consumer<MinecraftServer> afterApply) {

        CamelotConfigs.register(config);
        // One action per namespace: registering again replaces it, while a null action leaves any
        // earlier one in place.
        if (afterApply != null) AFTER_APPLY.put(config.namespace(), afterApply);
    }

    public static void setSender(NetSender netSender) {
        sender = netSender;
    }


    // ---- server -> client ----------------------------------------

    /** 把所有同步配置当前的值推给单个玩家。 */
    public static void syncTo(ServerPlayer player) {
        NetSender net = sender;
        if (net == null || player == null || !net.canReceive(player)) return;
        for (CamelotConfig config : CamelotConfigs.all()) {
            if (config.synced()) {
                net.toPlayer(player, new ConfigPayload(config.namespace(), config.snapshot()));
            }
        }
    }

    /**
     * 把所有同步配置推给每个能接收的在线玩家。
     */
    public static void syncToAll(MinecraftServer server) {
        NetSender net = sender;
        if (net == null || server == null) return;
        for (CamelotConfig config : CamelotConfigs.all()) {
            if (!config.synced()) continue;
            // One payload per config is built and reused for every player.
            ConfigPayload payload = new ConfigPayload(config.namespace(), config.snapshot());
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                if (net.canReceive(player)) {
                    net.toPlayer(player, payload);
                }
            }
        }
    }

    // ---- client -> server (ops only) -----------------------------

    /**
     * 把一个本地编辑好的同步配置发给 server；server 只采纳 op 发来的包。
     */
    public static void sendUpdate(CamelotConfig config) {
        NetSender net = sender;
        // Unsynced configs are never sent, even though the screen calls this for every common
        // config it saves.
        if (net == null || !config.synced()) return;
        net.toServer(new ConfigPayload(config.namespace(), config.snapshot()));
    }

    // ---- handlers ------------------------------------------------

    /** Client：镜像 server 的 *common* 设定。 */
    public static void onClientPayload(ConfigPayload payload) {
        // Only the COMMON config is looked up; a namespace unknown on this side is ignored and not
        // marked as synced.
        CamelotConfig config = CamelotConfigs.get(payload.namespace(), KeenConfigScope.COMMON);
        if (config != null) {
            config.applyRemote(payload.values());
            SYNCED.add(payload.namespace());
        }
    }

    /** 这个模组的 *common* 设定是否已从 server 同步。 */
    public static boolean isSynced(String namespace) {
        return SYNCED.contains(namespace);
    }

    private static final Set<String> SYNCED = ConcurrentHashMap.newKeySet();

    /** Server：采纳 op 玩家发来的 *common* 设定。 */
    public static void onServerPayload(ConfigPayload payload, ServerPlayer player) {
        // Permission level 2 matches the check the screen uses to decide whether settings are
        // editable.
        if (player == null || !player.hasPermissions(2)) return; // 仅 op 可修改
        CamelotConfig config = CamelotConfigs.get(payload.namespace(), KeenConfigScope.COMMON);
        if (config == null) return;
        config.applyRemote(payload.values());
        config.save();
        MinecraftServer server = player.getServer();
        // Every capable player, the sender included, gets the new snapshot before the namespace's
        // after-apply action runs.
        syncToAll(server); // 向所有连通的客户端推送新的设定
        notifyApplied(config, server);
    }

    /** server 重载后的同步。 */
    public static void onServerReload(MinecraftServer server) {
        syncToAll(server);
        // After a reload each registered namespace's action runs once, synced or not.
        Set<String> notified = new HashSet<>();
        // The set is needed because a namespace can have more than one config, for example common
        // and client scopes.
        for (CamelotConfig config : CamelotConfigs.all()) if (notified.add(config.namespace())) notifyApplied(config, server);
    }

    private static void notifyApplied(CamelotConfig config, MinecraftServer server) {
        Consumer<MinecraftServer> action = AFTER_APPLY.get(config.namespace());
        if (action != null) action.accept(server);
    }
}
