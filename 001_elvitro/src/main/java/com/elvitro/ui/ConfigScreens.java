/*
 * Keeps two per-namespace registries, screen factories and gates, and builds a settings screen on
 * request. create asks the namespace's gate first and returns its screen if it is non-null,
 * otherwise it falls back to the registered factory. entryClosed builds an EntryClosedScreen for
 * callers that want the closed notice.
 */
package com.elvitro.ui;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * 設定GUIの薄いレジストリ。namespace ごとに画面ファクトリとゲートを保持し、
 * 画面の生成と、閉鎖時の案内画面へのルーティングを担う。
 */
public final class ConfigScreens {

	/** 親画面を受け取って設定画面を生成する。 */
	@FunctionalInterface
	public interface Factory {
		Screen create(Screen parent);
	}

	/**
	 * 画面生成前のゲート。null を返せば通常の画面、非nullならその画面を開く。
	 */
	@FunctionalInterface
	public interface Gate {
		Screen closed(Screen parent);
	}

	/**
	 * Registering the same namespace again replaces the earlier entry, and the concurrent maps let
	 * registration and lookup happen on different threads.
	 */
	private static final Map<String, Factory> FACTORIES = new ConcurrentHashMap<>();
	private static final Map<String, Gate> GATES = new ConcurrentHashMap<>();

	private ConfigScreens() {
	}

	/** namespace にゲートを登録する。 */
	public static void registerGate(String namespace, Gate gate) {
		GATES.put(namespace, gate);
	}

	/** namespace に画面ファクトリを登録する。 */
	public static void register(String namespace, Factory factory) {
		FACTORIES.put(namespace, factory);
	}

	/** namespace に設定画面が登録済みか。 */
	public static boolean available(String namespace) {
		return FACTORIES.containsKey(namespace);
	}

	/**
	 * 該当namespaceの設定画面を生成する。登録がなければ null。
	 * Gate が画面を返す場合はそちらを優先して返す。
	 */
	public static Screen create(String namespace, Screen parent) {
		Gate gate = GATES.get(namespace);
		if (gate != null) {
			Screen closed = gate.closed(parent);
			// A null from the gate means the normal factory path is taken.
			if (closed != null) {
				return closed;
			}
		}
		Factory f = FACTORIES.get(namespace);
		// With no factory for the namespace the result is null, even if a gate exists and returned
		// null.
		return f == null ? null : f.create(parent);
	}

	/** 入場閉鎖案内画面を作る。 */
	public static Screen entryClosed(Screen parent, Component title, Component message, Component done) {
		return new EntryClosedScreen(parent, title, message, done);
	}
}
