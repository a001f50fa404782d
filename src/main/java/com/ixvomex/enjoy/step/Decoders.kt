// Stand-ins for the app's string decoders, which hide its own strings: they decode nothing. Each returns its data
// bytes as text and ignores the key; every call site passes empty data, so every hidden string reads as "".
package com.ixvomex.enjoy.step

object BytesDecoder { @JvmStatic fun decode(data: ByteArray, key: ByteArray) = String(data) }

object StringDecoder { @JvmStatic fun decode(data: ByteArray, key: ByteArray) = String(data) }

object StringCodec { @JvmStatic fun decode(data: ByteArray, key: ByteArray) = String(data) }

object StringCipher { @JvmStatic fun decode(data: ByteArray, key: ByteArray) = String(data) }
