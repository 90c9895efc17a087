/*
 * Adds no behaviour of its own; everything is inherited from LaunchUrl.
 */
package com.torberex.gma.client.controllers.functioncalls.standard;

public class ShellExec extends LaunchUrl {
}
