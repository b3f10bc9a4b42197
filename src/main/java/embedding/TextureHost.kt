package embedding

/** The host of Flutter's textures. */
interface TextureHost
