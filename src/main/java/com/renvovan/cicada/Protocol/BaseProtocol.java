/*
 * An empty base type that ProtocolUrlHandler extends.
 */
package com.renvovan.cicada.Protocol;

public class BaseProtocol {
}
