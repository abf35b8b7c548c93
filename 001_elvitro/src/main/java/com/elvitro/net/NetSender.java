package com.elvitro.net;

import net.minecraft.server.level.ServerPlayer;

/**
 * 平台网络发送器，由具体加载器实现。common 代码调用的是
 * {@link CamelotNet}，它通过这个接口发出包。
 */
public interface NetSender {

    /** Server -> 单个客户端。 */
    void toPlayer(ServerPlayer player, ConfigPayload payload);

    /** 这个玩家有没有注册我们的通道。 */
    boolean canReceive(ServerPlayer player);

    /** Client -> server（推送一个编辑）。 */
    void toServer(ConfigPayload payload);
}
